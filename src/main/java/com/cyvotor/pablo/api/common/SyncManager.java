package com.cyvotor.pablo.api.common;

import android.app.backup.BackupManager;
import android.text.TextUtils;

import com.a.a.a.h;
import com.a.a.j;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollection;
import com.cyvotor.pablo.api.collection.ItemCollectionInfo;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.itemproduct.ItemProduct;
import com.cyvotor.pablo.api.itemproduct.ItemProductInfo;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.subscription.SubscriptionBo;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.di.database.SectionStore;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.l;
import io.reactivex.m;
import io.reactivex.o;
import io.reactivex.w;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Runs the ready and latest sync calls and writes their results into the local repositories,
 * stores and preferences.
 */
public class SyncManager {
    private static final String TAG = "c";
    private BackupApiConnector connector;
    /**
     * Built in the constructor from its own single-thread executor. loadReady and both latest
     * handlers pass it into their chains before handleReadySuccess or handleLatest runs.
     */
    private w scheduler;
    private ProductRepository productRepository;
    private ItemProductRepository itemProductRepository;
    private LoginStore userRepository;
    private MissionRepository missionRepository;
    private BannerRepository bannerRepository;
    private SubscriptionBo subscriptionRepository;
    private AdsTimestamps admobRepository;
    private SectionStore sectionStore;
    private ItemCollectionRepository itemCollectionRepository;
    private CollectionRepository collectionRepository;
    private CouponBO couponRepository;
    private AccountBO accountBO;
    private BackupManager backupManager;
    private io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();
    /**
     * pixelSubject and itemCollectionSubject are set to true by updatePixelItems and updateItems.
     * handleLatest combines them, and the item cursor is saved only when both() of their latest
     * values is true.
     */
    private io.reactivex.j.b_2<Boolean> pixelSubject = io.reactivex.j.b_2.b();
    private io.reactivex.j.b_2<Boolean> itemCollectionSubject = io.reactivex.j.b_2.b();

    public SyncManager(SyncApi api, RequestHeaders commonParams
            , ProductRepository productRepository
            , ItemProductRepository itemProductRepository
            , LoginStore userRepository
            , MissionRepository missionRepository
            , BannerRepository bannerRepository
            , SubscriptionBo subscriptionRepository
            , AdsTimestamps admobRepository
            , SectionStore sectionStore
            , ItemCollectionRepository itemCollectionRepository
            , CollectionRepository collectionRepository
            , CouponBO couponRepository
            , AccountBO accountBO
            , BackupManager backupManager
    ) {
        this.scheduler = io.reactivex.i.a_2.a(Executors.newSingleThreadExecutor());
        connector = new BackupApiConnector(api, commonParams);
        this.productRepository = productRepository;
        this.itemProductRepository = itemProductRepository;
        this.userRepository = userRepository;
        this.missionRepository = missionRepository;
        this.bannerRepository = bannerRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.admobRepository = admobRepository;
        this.sectionStore = sectionStore;
        this.itemCollectionRepository = itemCollectionRepository;
        this.collectionRepository = collectionRepository;
        this.couponRepository = couponRepository;
        this.accountBO = accountBO;
        this.backupManager = backupManager;

        // The stored locale is read before it is overwritten below. When it differs, the item
        // cursor is set to 0 and the mission, product and collection cursors are reset, so the
        // next latest call does not reuse cursors from the old locale.
        String localeTag = DeviceInfo.getLocaleTag(true);
        boolean tokenChanged = isTokenChanged(localeTag);
        if (tokenChanged) {
            PixelItemStore.setLastItemModifiedAt2(0);
            missionRepository.resetLastTimestamp();
            productRepository.clearLastUpdate();
            collectionRepository.resetStoredSeq();
            PixelItemStore.resetExposureAndModified(null);
        }

        // Must stay after the comparison. Saving first would make isTokenChanged always return
        // false.
        CommonPrefs.getPrefs().setLocale(localeTag);
    }

    /**
     * All side effects of a ready call happen in handleReadySuccess before the result is mapped
     * out. A failure is logged by logReadyError.
     */
    public l<ReadyResult> loadReady() {
        com.g.a.a.g.b_2.a("whyendlessload", "Ready called");
        return connector.fetchReady()
                .a(scheduler)
                .c(response -> onReadyResponse(response))
                .a((io.reactivex.c.g<Throwable>) error -> logReadyError(error))
                .e(response -> extractResult(response));
    }

    private void onReadyResponse(ReadyResponse response) {
        handleReadySuccess(response);
    }

    private static void logReadyError(Throwable error) {
        com.g.a.a.g.b_2.a("newLoadCheck", "ready Fail");
    }

    private static ReadyResult extractResult(ReadyResponse response) {
        return response.getResult();
    }

    /**
     * The emitted value is the response's end flag, or true when the response or its result is
     * null. lastItemModifiedAt comes from the caller. The product, mission and collection cursors
     * are read from their repositories when the request is made. updateSelectionPager only decides
     * whether a non-empty section list also sets the selected section.
     */
    public l<Boolean> checkLatest(long lastItemModifiedAt, int viewType, boolean updateSelectionPager) {
        com.g.a.a.g.b_2.a("whyendlessload", "latest!!! called");
        return l.a((o<Boolean>) emitter -> requestLatestCheck(lastItemModifiedAt, viewType, updateSelectionPager, emitter));
    }

    private void requestLatestCheck(long lastItemModifiedAt, int viewType, boolean updateSelectionPager, m emitter) {
        connector.fetchLatest(lastItemModifiedAt, productRepository.getLastUpdate(), missionRepository.getLastTimestamp(), collectionRepository.getStoredSeq(), viewType)
                .a(r -> handlePreviewResponse(viewType, emitter, updateSelectionPager, r)
                        , e -> publishError(viewType, emitter, e));
    }

    /**
     * handleLatest runs inside a chain given scheduler, not directly in the network callback.
     */
    private void handlePreviewResponse(int viewType, m emitter, boolean updateSelectionPager, LatestResponse r) {
        com.g.a.a.g.b_2.a("previewApi", "got Response viewType : " + viewType);

        l.b(() -> emptyValue())
                .a(scheduler)
                .d(answer -> publishLatestResult(emitter, r, viewType, updateSelectionPager, answer));
    }

    /**
     * Seed value that only starts the chain. Its content is ignored.
     */
    private static Unit emptyValue() {
        return Unit.INSTANCE;
    }

    private void publishLatestResult(m emitter, LatestResponse r, int viewType, boolean updateSelectionPager, Unit answer) {
        emitter.a(handleLatest(r, viewType, updateSelectionPager));
    }

    private static void publishError(int viewType, m emitter, Throwable e) {
        com.g.a.a.g.b_2.a("previewApi", "error occuered viewType : " + viewType);
        emitter.a(e);
    }

    /**
     * Same flow as checkLatest, but it also sends sectionId and never changes the selected
     * section.
     */
    public l<Boolean> checkLatestWithSection(long lastItemModifiedAt, int viewType, String sectionId) {
        return l.a((o<Boolean>) emitter -> requestLatestWithSection(lastItemModifiedAt, viewType, sectionId, emitter));
    }

    private void requestLatestWithSection(long lastItemModifiedAt, int viewType, String sectionId, m emitter) {
        connector.fetchLatestWithSection(lastItemModifiedAt,
                productRepository.getLastUpdate(),
                missionRepository.getLastTimestamp(),
                collectionRepository.getStoredSeq(),
                viewType, sectionId)
                .a(r -> publishSectionResult(emitter, viewType, r),
                        e -> publishSectionError(emitter, e));
    }

    private void publishSectionResult(m emitter, int viewType, LatestResponse r) {
        l.b(() -> unitValue())
                .a(scheduler)
                .d(answer -> publishSectionData(emitter, r, viewType, answer));
    }

    private static Unit unitValue() {
        return Unit.INSTANCE;
    }

    private void publishSectionData(m emitter, LatestResponse r, int viewType, Unit answer) {
        emitter.a(handleLatest(r, viewType, false));
    }

    private static void publishSectionError(m emitter, Throwable e) {
        emitter.a(e);
    }

    /**
     * A null response or result leaves all stored state untouched. The image domain is written
     * only when it differs from the stored one.
     */
    private void handleReadySuccess(ReadyResponse response) {
        com.g.a.a.g.b_2.a("newLoadCheck", "ready Success");
        if (response == null || response.getResult() == null) {
            return;
        }

        if (!TextUtils.equals(CommonPrefs.getPrefs().getImageDomain(), response.getResult().getImageDomain())) {
            CommonPrefs.getPrefs().setImageDomain(response.getResult().getImageDomain());
        }

        String t = j.b(response.getResult().getUserToken()).c("");
        userRepository.saveAuthToken(t);

        // Signalled only after saveAuthToken. Moving it earlier would let listeners run before the
        // new token is stored.
        PicassoApplication.getInstance().getLoadingSubject().a_(true);

        int eventIdx = j.b(response.getResult().getMissionRank()).c(99);
        missionRepository.setSelectedIndex(eventIdx);

        j.b(response.getResult().getSubscriptionProducts())
                .a(p -> collectIds(p));

        subscriptionRepository.setEventGroupId(response.getResult().getEventSubscriptionsGroupId());
        subscriptionRepository.setDefaultGroupId(response.getResult().getDefaultSubscriptionsGroupId());

        // The server value is scaled by 1000 before storing; for example, 30 is stored as 30000.
        // Values above 2147483 overflow int when multiplied.
        int admobInterval = j.b(response.getResult().getAdvertisementInterval()).c(0);
        admobRepository.setAdsInterval(admobInterval * 1000);

        int additionalAdmobInterval = j.b(response.getResult().getAdvertisementAdditionalInterval()).c(0);
        admobRepository.setAdditionalAdsInterval(additionalAdmobInterval * 1000);

        couponRepository.processCoupons(response.getResult().getCouponList());
        couponRepository.setCouponRestored(response.getResult().isEnableReviewCoupon());
    }

    private void collectIds(List p) {
        List<Long> ids = (List) subscriptionRepository.insertProductsAsync(p).b();
    }

    /**
     * Returns the server's end flag, or true when the response or its result is null. Each list is
     * written only when non-empty. The product, collection and mission cursors are written
     * together with their data. The item cursor waits until both item subjects report true.
     */
    private boolean handleLatest(LatestResponse response, int viewType, boolean updateSelectionPager) {
        if (response == null || response.getResult() == null) {
            com.g.a.a.g.b_2.a("previewApi", response.getCode() + " / ");
            com.g.a.a.g.b_2.a("previewApi", "handleLatest error!!!!!!! viewType" + viewType);
            return true;
        }

        com.g.a.a.g.b_2.a("previewApi", "handleLatest viewType" + viewType);

        List<Banner> banners = response.getResult().getBanners();
        List<Category> categories = response.getResult().getCategories();
        List<Collection> collections = response.getResult().getCollections();
        List<PixelItem> pixelItems = response.getResult().getItems();
        List<Product> products = response.getResult().getProducts();
        List<Mission> missions = response.getResult().getMissionList();
        List<SectionAsDBEntity> sectionAsDBEntities = response.getResult().getList();

        long lastItemModifiedAt = response.getResult().getLastItemModifiedAt();
        long lastProductModifiedAt = response.getResult().getLastProductModifiedAt();
        long lastMissionModifiedAt = response.getResult().getLastMissionModifiedAt();
        long lastCollectionModifiedAt = response.getResult().getLastCollectionModifiedAt();

        // A new combined subscription is added to disposables on every call. Each one captures
        // this response's lastItemModifiedAt and passes it to onPixelUpdated.
        disposables.a(
                io.reactivex.h_2
                        .b(
                                pixelSubject.a(io.reactivex.a_2.LATEST),
                                itemCollectionSubject.a(io.reactivex.a_2.LATEST),
                                (a, b) -> both(a, b)
                        )
                        .c((io.reactivex.c.g<Boolean>) b -> onPixelUpdated(lastItemModifiedAt, b))
        );

        if (!ListUtils.isEmpty(sectionAsDBEntities)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " sectionAsDBEntities : " + sectionAsDBEntities.size());
            if (updateSelectionPager) {
                sectionStore.setSelectedSection(viewType);
            }
            updateSections(sectionAsDBEntities, viewType);
        }

        // Categories are reduced to their seq values, and each seq is mapped back through
        // findCategory. Lookup is therefore by seq, not by list position.
        final List<Category> dbCategories = com.a.a.l.b(categories)
                .a((com.a.a.a.d<Category, Integer>) Category::getCategorySeq)
                .e()
                .a((com.a.a.a.d<Integer, Category>) integer -> findCategory(categories, integer))
                .f();

        // pixelItems are saved here together with the categories, and again below through
        // updateItems. If categories is empty, updatePixelItems is not reached, pixelSubject is
        // not set by this call, and the item cursor is not saved.
        if (!ListUtils.isEmpty(categories)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " categories : " + categories.size());
            updateCategories(pixelItems, dbCategories, lastItemModifiedAt);
        }

        if (!ListUtils.isEmpty(collections)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate ", "viewType : " + viewType + " collections : " + collections.size());
            updateCollections(collections, lastCollectionModifiedAt);
        }

        if (!ListUtils.isEmpty(pixelItems)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " pixelItems : " + pixelItems.size());
            updateItems(pixelItems);
        }

        if (!ListUtils.isEmpty(banners)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " banners : " + banners.size());
            updateBanners(banners);
        }

        if (!ListUtils.isEmpty(products)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " products : " + products.size());
            updateProducts(products, lastProductModifiedAt);
        }

        if (!ListUtils.isEmpty(missions)) {
            com.g.a.a.g.b_2.a("handleLatest_dbUpdate", "viewType : " + viewType + " missions : " + missions.size());
            updateMissions(missions, lastMissionModifiedAt);
        }

        return response.getResult().isEnd();
    }

    private static Boolean both(Boolean a, Boolean b) {
        return a && b;
    }

    private void onPixelUpdated(long lastItemModifiedAt, Boolean b) {
        if (b) {
            com.g.a.a.g.b_2.a("pixelDBupdateTest", "pixelItem lastmodifiedAt updated");
            updatePixelModifiedAt(lastItemModifiedAt);
        }
    }

    /**
     * Looks up the category in the full list whose seq equals the given one.
     */
    private static Category findCategory(List categories, Integer integer) {
        return (Category) com.a.a.l.a(categories)
                .a((h<Category>) next -> matchesCategory(integer, next))
                .h()
                .b();
    }

    private static boolean matchesCategory(Integer integer, Category next) {
        return next.getCategorySeq() == integer;
    }

    private void updateCategories(List<PixelItem> pixelItems, List<Category> dbCategories
            , long lastItemModifiedAt) {
        PixelItemStore.saveCategoriesAndItems(dbCategories, pixelItems, (allItems) -> updatePixelItems(allItems));
    }

    /**
     * allItems is not read. Items that the store reports as deleted have their image files removed
     * by item id inside onSuccess. pixelSubject is set after fetchAndDeleteDeletedItems returns,
     * not inside onSuccess.
     */
    private void updatePixelItems(List allItems) {
        PixelItemStore.fetchAndDeleteDeletedItems(new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                List<PixelItem> deletedItems = (List<PixelItem>) object;
                onItemsLoaded(deletedItems);
            }
            public void onItemsLoaded(List<PixelItem> deletedItems) {
                List<String> temp = com.a.a.l.a(deletedItems)
                        .a((com.a.a.a.d<PixelItem, String>) PixelItem::getItemId)
                        .f();

                PixelImageLoader
                        .getInstance()
                        .deleteFiles(temp);
            }
        });

        pixelSubject.a_(true);
    }

    private void updateBanners(List<Banner> banners) {
        bannerRepository
                .saveBanners(banners)
                .a();
    }


    /**
     * For a deleted item, its product and collection links are removed. Every other item gets a
     * map entry, even an empty list. Null infos are dropped by isValidProduct and
     * isValidCollection. Deletions are issued item by item inside the loop, and both saves run
     * once after it.
     */
    private void updateItems(List<PixelItem> pixelItems) {
        Map<String, List<ItemProduct>> mapItemId2itemProduct = new HashMap<>();
        Map<String, List<ItemCollection>> mapItemId2itemCollection = new HashMap<>();

        for (PixelItem item : pixelItems) {
            String itemId = item.getItemId();
            if (item.isDeleted()) {
                itemProductRepository
                        .deleteItemProductsAsync(itemId)
                        .b();

                itemCollectionRepository
                        .deleteItemCollectionsAsync(itemId)
                        .b();

            } else {
                List<ItemProductInfo> infos = j.b(item.getProducts())
                        .c(Collections.emptyList());

                List<ItemProduct> products = com.a.a.l.b(infos)
                        .a((h<ItemProductInfo>) info -> isValidProduct(info))
                        .a((com.a.a.a.d<ItemProductInfo, ItemProduct>) info -> toItemProduct(itemId, info))
                        .f();

                mapItemId2itemProduct.put(itemId, products);

                List<ItemCollectionInfo> collectionInfos = j.b(item.getCollectionInfos())
                        .c(Collections.emptyList());

                List<ItemCollection> collections = com.a.a.l.b(collectionInfos)
                        .a((h<ItemCollectionInfo>) info -> isValidCollection(info))
                        .a((com.a.a.a.d<ItemCollectionInfo, ItemCollection>) info -> toItemCollection(itemId, info))
                        .f();

                mapItemId2itemCollection.put(itemId, collections);
            }
        }

        itemProductRepository
                .saveProductsAsync(mapItemId2itemProduct)
                .b();

        itemCollectionRepository
                .insertItemCollectionsAsync(mapItemId2itemCollection)
                .b();

        // Marks item links as written for the combined check in handleLatest.
        itemCollectionSubject.a_(true);
        com.g.a.a.g.b_2.a("pixelDBupdateTest", "itemCollections updated");
    }

    private static ItemProduct toItemProduct(String itemId, ItemProductInfo info) {
        return new ItemProduct(itemId, info.getProductSeq(), info.getSortOrder());
    }

    private static boolean isValidProduct(ItemProductInfo info) {
        return info != null;
    }

    private static ItemCollection toItemCollection(String itemId, ItemCollectionInfo info) {
        return new ItemCollection(itemId, info.getCollectionSeq(), info.getSortOrder());
    }

    private static boolean isValidCollection(ItemCollectionInfo info) {
        return info != null;
    }

    /**
     * The server cursor is passed in with the products; there is no separate cursor write here.
     */
    private void updateProducts(List<Product> products, long lastProductModifiedAt) {
        productRepository
                .cacheProducts(products, lastProductModifiedAt)
                .b();
    }

    /**
     * The collection cursor is passed in with the collections; there is no separate cursor write
     * here.
     */
    private void updateCollections(List<Collection> collections, long lastCollectionModifiedAt) {
        collectionRepository
                .saveCollections(collections, lastCollectionModifiedAt)
                .b();
    }

    private void updateMissions(List<Mission> missions, long lastMissionModifiedAt) {
        missionRepository
                .completeMissions(missions, lastMissionModifiedAt);
    }

    /**
     * Reached only from onPixelUpdated, once both item subjects are true.
     */
    private void updatePixelModifiedAt(long pixelItems2) {
        PixelItemStore.setLastItemModifiedAt2(pixelItems2);
    }

    /**
     * Every section is stamped with the viewType it was requested for. Any exception is caught and
     * logged here, so handleLatest still processes the categories, items and other lists that
     * follow.
     */
    private void updateSections(List<SectionAsDBEntity> sectionAsDBEntities, int viewType) {
        try {
            List<PixelItem> rollingGalleryItems;
            for (SectionAsDBEntity section : sectionAsDBEntities) {
                section.setViewType(viewType);
                // sections of type 5 carry gallery items that are stored one by one
                if (section.getType().intValue() == 5) {
                    rollingGalleryItems = section.getPixelItemFromGalleryList();
                    for (PixelItem pixelItem : rollingGalleryItems) {
                        PixelItemStore.updateItemDetails(pixelItem, null);
                    }
                }
            }

            sectionStore.saveInBackground(sectionAsDBEntities).b();
        } catch(Exception e) {
            com.g.a.a.g.b_2.a("handleLatestResult_DB:", "error occured" + e.toString());
        }
    }

    /**
     * Compares the stored locale with the given tag. A null stored value and a non-null tag count
     * as changed.
     */
    private boolean isTokenChanged(String newToken) {
        String curToken = CommonPrefs.getPrefs().getLocale();
        return !TextUtils.equals(curToken, newToken);
    }

    /**
     * Backed by the save-toast-shown preference. Returns true until setLoggedIn(true) stores that
     * flag.
     */
    public boolean isNotLoggedIn() {
        return !CommonPrefs.getPrefs().wasSaveToastShown();
    }

    public void setLoggedIn(boolean loggedIn) {
        CommonPrefs.getPrefs().setSaveToastShown(loggedIn);
    }
}
