/*
 * Coordinates start-up and incremental sync. loadReady applies the ready call's settings to
 * preferences and repositories, while checkLatest and checkLatestWithSection fetch changes since
 * the stored cursors and write them to local stores. Network calls run through BackupApiConnector,
 * and results then hop onto one private single-thread scheduler, so ready handling and each
 * handleLatest run one at a time there. handleLatest saves sections, categories, collections, item
 * links, banners, products and missions, and advances the item cursor only once two subjects have
 * both signalled. The constructor resets every cursor when the stored locale tag differs from the
 * device's.
 */
package com.cyvotor.pablo.api.common;

import android.app.backup.BackupManager;
import android.text.TextUtils;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Optional;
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
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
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

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SyncManager {
    private static final String TAG = "SyncManager";
    private BackupApiConnector connector;
    /**
     * Single-thread scheduler created per instance; observing on it keeps the handlers of
     * different responses from running at the same time.
     */
    private Scheduler scheduler;
    private ProductRepository productRepository;
    private ItemProductRepository itemProductRepository;
    private LoginStore userRepository;
    private MissionRepository missionRepository;
    private BannerRepository bannerRepository;
    private SubscriptionBO subscriptionRepository;
    private AdsTimestamps admobRepository;
    private SectionStore sectionStore;
    private ItemCollectionRepository itemCollectionRepository;
    private CollectionRepository collectionRepository;
    private CouponBO couponRepository;
    private AccountBO accountBO;
    private BackupManager backupManager;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Emits true after the category and item save calls back and the deleted-item cleanup has been
     * started. As a PublishSubject, it drops values sent while no zip is subscribed.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> pixelSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Emits true after the product and collection links of the items are written, and the zip
     * pairs it one-to-one with pixelSubject.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> itemCollectionSubject = io.reactivex.subjects.PublishSubject.create();

    public SyncManager(SyncApi api, RequestHeaders commonParams
            , ProductRepository productRepository
            , ItemProductRepository itemProductRepository
            , LoginStore userRepository
            , MissionRepository missionRepository
            , BannerRepository bannerRepository
            , SubscriptionBO subscriptionRepository
            , AdsTimestamps admobRepository
            , SectionStore sectionStore
            , ItemCollectionRepository itemCollectionRepository
            , CollectionRepository collectionRepository
            , CouponBO couponRepository
            , AccountBO accountBO
            , BackupManager backupManager
    ) {
        // A dedicated thread, separate from the connector's own executor used for the ready
        // request.
        this.scheduler = io.reactivex.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());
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

        // The previously stored locale tag is compared with the current device tag. If they
        // differ, the item, mission, product and collection cursors are reset and the exposure and
        // modified flags are cleared, so the next latest request carries reset cursors.
        String localeTag = DeviceInfo.getLocaleTag(true);
        boolean tokenChanged = isTokenChanged(localeTag);
        if (tokenChanged) {
            PixelItemStore.setLastItemModifiedAt(0);
            missionRepository.resetLastTimestamp();
            productRepository.clearLastUpdate();
            collectionRepository.resetStoredSeq();
            PixelItemStore.resetExposureAndModified(null);
        }

        // Stored after the comparison; writing it first would make isTokenChanged always see equal
        // values.
        CommonPrefs.getPrefs().setLocale(localeTag);
    }

    /**
     * The request is subscribed on the connector's thread and handled on this scheduler, where
     * handleReadySuccess runs as a side effect before the response is mapped to its result. A
     * response with a null result makes the mapper return null, which RxJava 2 reports to the
     * subscriber as a NullPointerException error.
     */
    public Maybe<ReadyResult> loadReady() {
        com.tencent.mm.opensdk.utils.Log.d("whyendlessload", "Ready called");
        return connector.fetchReady()
                .observeOn(scheduler)
                .doOnSuccess(response -> onReadyResponse(response))
                .doOnError((io.reactivex.functions.Consumer<Throwable>) error -> logReadyError(error))
                .map(response -> extractResult(response));
    }

    private void onReadyResponse(ReadyResponse response) {
        handleReadySuccess(response);
    }

    /**
     * Only logs; the error still reaches the subscriber because doOnError does not consume it.
     */
    private static void logReadyError(Throwable error) {
        com.tencent.mm.opensdk.utils.Log.d("newLoadCheck", "ready Fail");
    }

    private static ReadyResult extractResult(ReadyResponse response) {
        return response.getResult();
    }

    /**
     * Maybe.create defers the work, so the repository cursors are read when the Maybe is
     * subscribed, not when checkLatest is called, and each subscription sends a new request. The
     * Maybe emits handleLatest's end flag.
     */
    public Maybe<Boolean> checkLatest(long lastItemModifiedAt, int viewType, boolean updateSelectionPager) {
        com.tencent.mm.opensdk.utils.Log.d("whyendlessload", "latest!!! called");
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> requestLatestCheck(lastItemModifiedAt, viewType, updateSelectionPager, emitter));
    }

    private void requestLatestCheck(long lastItemModifiedAt, int viewType, boolean updateSelectionPager, MaybeEmitter emitter) {
        // The product, mission and collection cursors come from their repositories, while the item
        // cursor is the caller's lastItemModifiedAt.
        connector.fetchLatest(lastItemModifiedAt, productRepository.getLastUpdate(), missionRepository.getLastTimestamp(), collectionRepository.getStoredSeq(), viewType)
                .subscribe(r -> handlePreviewResponse(viewType, emitter, updateSelectionPager, r)
                        , e -> publishError(viewType, emitter, e));
    }

    /**
     * The Unit value only carries the hop: observing it on this scheduler moves handleLatest off
     * the io thread that delivered the response and onto the single sync thread.
     */
    private void handlePreviewResponse(int viewType, MaybeEmitter emitter, boolean updateSelectionPager, LatestResponse r) {
        com.tencent.mm.opensdk.utils.Log.d("previewApi", "got Response viewType : " + viewType);

        Maybe.fromCallable(() -> emptyValue())
                .observeOn(scheduler)
                .subscribe(answer -> publishLatestResult(emitter, r, viewType, updateSelectionPager, answer));
    }

    private static Unit emptyValue() {
        return Unit.INSTANCE;
    }

    /**
     * answer is ignored; the emitted value is handleLatest's end flag.
     */
    private void publishLatestResult(MaybeEmitter emitter, LatestResponse r, int viewType, boolean updateSelectionPager, Unit answer) {
        emitter.onSuccess(handleLatest(r, viewType, updateSelectionPager));
    }

    /**
     * Network errors pass straight to the caller, so nothing is written and the cursors stay
     * unchanged.
     */
    private static void publishError(int viewType, MaybeEmitter emitter, Throwable e) {
        com.tencent.mm.opensdk.utils.Log.d("previewApi", "error occuered viewType : " + viewType);
        emitter.onError(e);
    }

    /**
     * Works like checkLatest but adds the section id to the body. It never changes the selected
     * section, because it passes false as updateSelectionPager.
     */
    public Maybe<Boolean> checkLatestWithSection(long lastItemModifiedAt, int viewType, String sectionId) {
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> requestLatestWithSection(lastItemModifiedAt, viewType, sectionId, emitter));
    }

    private void requestLatestWithSection(long lastItemModifiedAt, int viewType, String sectionId, MaybeEmitter emitter) {
        connector.fetchLatestWithSection(lastItemModifiedAt,
                productRepository.getLastUpdate(),
                missionRepository.getLastTimestamp(),
                collectionRepository.getStoredSeq(),
                viewType, sectionId)
                .subscribe(r -> publishSectionResult(emitter, viewType, r),
                        e -> publishSectionError(emitter, e));
    }

    /**
     * Makes the same hop onto the sync scheduler as handlePreviewResponse, so section responses
     * are also handled one at a time alongside the other responses.
     */
    private void publishSectionResult(MaybeEmitter emitter, int viewType, LatestResponse r) {
        Maybe.fromCallable(() -> unitValue())
                .observeOn(scheduler)
                .subscribe(answer -> publishSectionData(emitter, r, viewType, answer));
    }

    private static Unit unitValue() {
        return Unit.INSTANCE;
    }

    private void publishSectionData(MaybeEmitter emitter, LatestResponse r, int viewType, Unit answer) {
        emitter.onSuccess(handleLatest(r, viewType, false));
    }

    private static void publishSectionError(MaybeEmitter emitter, Throwable e) {
        emitter.onError(e);
    }

    /**
     * Runs on the sync scheduler before the response is mapped. The auth token save is called
     * before the loading subject is signalled, so listeners are notified only after that call has
     * been made.
     */
    private void handleReadySuccess(ReadyResponse response) {
        com.tencent.mm.opensdk.utils.Log.d("newLoadCheck", "ready Success");
        // A missing response or result skips every update and leaves all stored settings as they
        // were.
        if (response == null || response.getResult() == null) {
            return;
        }

        if (!TextUtils.equals(CommonPrefs.getPrefs().getImageDomain(), response.getResult().getImageDomain())) {
            CommonPrefs.getPrefs().setImageDomain(response.getResult().getImageDomain());
        }

        String t = Optional.ofNullable(response.getResult().getUserToken()).orElse("");
        userRepository.saveAuthToken(t);

        PicassoApplication.getInstance().getLoadingSubject().onNext(true);

        int eventIdx = Optional.ofNullable(response.getResult().getMissionRank()).orElse(99);
        missionRepository.setSelectedIndex(eventIdx);

        // Products are inserted only when the list is present, and collectIds blocks the sync
        // thread until the insert finishes.
        Optional.ofNullable(response.getResult().getSubscriptionProducts())
                .ifPresent(p -> collectIds(p));

        subscriptionRepository.setEventGroupId(response.getResult().getEventSubscriptionsGroupId());
        subscriptionRepository.setDefaultGroupId(response.getResult().getDefaultSubscriptionsGroupId());

        // The stored interval is the server value times 1000, so 45 becomes 45000 and 0 stays 0.
        int admobInterval = Optional.ofNullable(response.getResult().getAdvertisementInterval()).orElse(0);
        admobRepository.setAdsInterval(admobInterval * 1000);

        int additionalAdmobInterval = Optional.ofNullable(response.getResult().getAdvertisementAdditionalInterval()).orElse(0);
        admobRepository.setAdditionalAdsInterval(additionalAdmobInterval * 1000);

        // The coupon list is passed as received, possibly null, before the review coupon flag is
        // set.
        couponRepository.processCoupons(response.getResult().getCouponList());
        couponRepository.setCouponRestored(response.getResult().isEnableReviewCoupon());
    }

    private void collectIds(List p) {
        List<Long> ids = (List) subscriptionRepository.insertProductsAsync(p).blockingGet();
    }

    /**
     * Returns true when there is nothing to process, otherwise the result's end flag. Stores are
     * written in a fixed order: sections, categories with items, collections, item links, banners,
     * products, missions. Each step runs only when its list is non-empty, and collections, item
     * links, banners and products are awaited with blockingGet.
     */
    private boolean handleLatest(LatestResponse response, int viewType, boolean updateSelectionPager) {
        if (response == null || response.getResult() == null) {
            com.tencent.mm.opensdk.utils.Log.d("previewApi", response.getCode() + " / ");
            com.tencent.mm.opensdk.utils.Log.d("previewApi", "handleLatest error!!!!!!! viewType" + viewType);
            return true;
        }

        com.tencent.mm.opensdk.utils.Log.d("previewApi", "handleLatest viewType" + viewType);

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

        // Any earlier combined subscription is disposed and a new one is added on every call.
        // Each one captures this response's lastItemModifiedAt and passes it to onPixelUpdated.
        disposables.clear();
        // zip pairs the n-th value of each subject, so the item cursor advances only after both
        // the category save and the item-link save have emitted. For example, a response with
        // categories but no items fires only pixelSubject, so the zip produces nothing and this
        // response does not move the stored item cursor.
        disposables.add(
                io.reactivex.Flowable
                        .zip(
                                pixelSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                                itemCollectionSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                                (a, b) -> both(a, b)
                        )
                        .subscribe((io.reactivex.functions.Consumer<Boolean>) b -> onPixelUpdated(lastItemModifiedAt, b))
        );

        // Sections are saved first, and the pager's selected section is moved to this view type
        // only when the caller asked for it.
        if (!ListUtils.isEmpty(sectionAsDBEntities)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " sectionAsDBEntities : " + sectionAsDBEntities.size());
            if (updateSelectionPager) {
                sectionStore.setSelectedSection(viewType);
            }
            updateSections(sectionAsDBEntities, viewType);
        }

        // Removes duplicate category seqs and keeps the first category for each: seqs 3, 5, 3 give
        // the first 3 and the 5. A null list yields an empty result.
        final List<Category> dbCategories = com.annimon.stream.Stream.ofNullable(categories)
                .map((com.annimon.stream.function.Function<Category, Integer>) Category::getCategorySeq)
                .distinct()
                .map((com.annimon.stream.function.Function<Integer, Category>) integer -> findCategory(categories, integer))
                .toList();

        // The deduplicated categories are saved together with the raw item list, which is passed
        // even when it is null.
        if (!ListUtils.isEmpty(categories)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " categories : " + categories.size());
            updateCategories(pixelItems, dbCategories, lastItemModifiedAt);
        }

        if (!ListUtils.isEmpty(collections)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate ", "viewType : " + viewType + " collections : " + collections.size());
            updateCollections(collections, lastCollectionModifiedAt);
        }

        // Items are written after categories; this step saves their product and collection links
        // and fires itemCollectionSubject.
        if (!ListUtils.isEmpty(pixelItems)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " pixelItems : " + pixelItems.size());
            updateItems(pixelItems);
        }

        if (!ListUtils.isEmpty(banners)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " banners : " + banners.size());
            updateBanners(banners);
        }

        if (!ListUtils.isEmpty(products)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " products : " + products.size());
            updateProducts(products, lastProductModifiedAt);
        }

        if (!ListUtils.isEmpty(missions)) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatest_dbUpdate", "viewType : " + viewType + " missions : " + missions.size());
            updateMissions(missions, lastMissionModifiedAt);
        }

        // Returned without waiting for the zip, so the item cursor may be stored after the caller
        // already has the flag.
        return response.getResult().isEnd();
    }

    private static Boolean both(Boolean a, Boolean b) {
        return a && b;
    }

    /**
     * Writes the cursor captured from the response only when both subjects reported true.
     */
    private void onPixelUpdated(long lastItemModifiedAt, Boolean b) {
        if (b) {
            com.tencent.mm.opensdk.utils.Log.d("pixelDBupdateTest", "pixelItem lastmodifiedAt updated");
            updatePixelModifiedAt(lastItemModifiedAt);
        }
    }

    /**
     * Scans the list from the start, so the earliest entry wins among duplicates.
     */
    private static Category findCategory(List categories, Integer integer) {
        return (Category) com.annimon.stream.Stream.of(categories)
                .filter((Predicate<Category>) next -> matchesCategory(integer, next))
                .findFirst()
                .get();
    }

    private static boolean matchesCategory(Integer integer, Category next) {
        return next.getCategorySeq() == integer;
    }

    private void updateCategories(List<PixelItem> pixelItems, List<Category> dbCategories
            , long lastItemModifiedAt) {
        // The store calls back with all items, and the callback starts the deleted-item cleanup
        // and signals pixelSubject.
        PixelItemStore.saveCategoriesAndItems(dbCategories, pixelItems, (allItems) -> updatePixelItems(allItems));
    }

    /**
     * Asks the store for deleted items and removes their image files by item id in the callback.
     * It signals pixelSubject right away, without waiting for that callback.
     */
    private void updatePixelItems(List allItems) {
        PixelItemStore.fetchAndDeleteDeletedItems(new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                List<PixelItem> deletedItems = (List<PixelItem>) object;
                onItemsLoaded(deletedItems);
            }
            public void onItemsLoaded(List<PixelItem> deletedItems) {
                List<String> temp = com.annimon.stream.Stream.of(deletedItems)
                        .map((com.annimon.stream.function.Function<PixelItem, String>) PixelItem::getItemId)
                        .toList();

                PixelImageLoader
                        .getInstance()
                        .deleteFiles(temp);
            }
        });

        pixelSubject.onNext(true);
    }

    private void updateBanners(List<Banner> banners) {
        bannerRepository
                .saveBanners(banners)
                .blockingGet();
    }


    /**
     * Builds two maps from item id to that item's product links and collection links, then saves
     * each map in one call, blocking the sync thread. Deleted items instead have their existing
     * links removed one by one and get no map entry, while a live item with no infos still maps to
     * an empty list. For example, live item A with two products and deleted item B give the
     * product map {A: [2 links]} and one delete call for B.
     */
    private void updateItems(List<PixelItem> pixelItems) {
        Map<String, List<ItemProduct>> mapItemId2itemProduct = new HashMap<>();
        Map<String, List<ItemCollection>> mapItemId2itemCollection = new HashMap<>();

        for (PixelItem item : pixelItems) {
            String itemId = item.getItemId();
            if (item.isDeleted()) {
                itemProductRepository
                        .deleteItemProductsAsync(itemId)
                        .blockingGet();

                itemCollectionRepository
                        .deleteItemCollectionsAsync(itemId)
                        .blockingGet();

            } else {
                List<ItemProductInfo> infos = Optional.ofNullable(item.getProducts())
                        .orElse(Collections.emptyList());

                // Null infos inside the list are dropped, and the rest become links keyed by this
                // item id with the info's seq and sort order.
                List<ItemProduct> products = com.annimon.stream.Stream.ofNullable(infos)
                        .filter((Predicate<ItemProductInfo>) info -> isValidProduct(info))
                        .map((com.annimon.stream.function.Function<ItemProductInfo, ItemProduct>) info -> toItemProduct(itemId, info))
                        .toList();

                mapItemId2itemProduct.put(itemId, products);

                List<ItemCollectionInfo> collectionInfos = Optional.ofNullable(item.getCollectionInfos())
                        .orElse(Collections.emptyList());

                List<ItemCollection> collections = com.annimon.stream.Stream.ofNullable(collectionInfos)
                        .filter((Predicate<ItemCollectionInfo>) info -> isValidCollection(info))
                        .map((com.annimon.stream.function.Function<ItemCollectionInfo, ItemCollection>) info -> toItemCollection(itemId, info))
                        .toList();

                mapItemId2itemCollection.put(itemId, collections);
            }
        }

        itemProductRepository
                .saveProductsAsync(mapItemId2itemProduct)
                .blockingGet();

        itemCollectionRepository
                .insertItemCollectionsAsync(mapItemId2itemCollection)
                .blockingGet();

        // Sent only after both map saves have returned, which is what the cursor zip waits for.
        itemCollectionSubject.onNext(true);
        com.tencent.mm.opensdk.utils.Log.d("pixelDBupdateTest", "itemCollections updated");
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

    private void updateProducts(List<Product> products, long lastProductModifiedAt) {
        productRepository
                .cacheProducts(products, lastProductModifiedAt)
                .blockingGet();
    }

    private void updateCollections(List<Collection> collections, long lastCollectionModifiedAt) {
        collectionRepository
                .saveCollections(collections, lastCollectionModifiedAt)
                .blockingGet();
    }

    private void updateMissions(List<Mission> missions, long lastMissionModifiedAt) {
        missionRepository
                .completeMissions(missions, lastMissionModifiedAt);
    }

    /**
     * Stores the value in PixelItemStore, the same place the constructor resets to 0 on a locale
     * change.
     */
    private void updatePixelModifiedAt(long pixelItems2) {
        PixelItemStore.setLastItemModifiedAt(pixelItems2);
    }

    /**
     * Every section is tagged with the request's view type before saving. The save itself is
     * started with a bare subscribe(), and any exception thrown while preparing is logged and
     * swallowed, so handleLatest still processes the remaining lists.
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

            sectionStore.saveInBackground(sectionAsDBEntities).subscribe();
        } catch(Exception e) {
            com.tencent.mm.opensdk.utils.Log.d("handleLatestResult_DB:", "error occured" + e.toString());
        }
    }

    /**
     * Compares the stored locale tag with the given one; a first start with no stored value counts
     * as a change unless the new tag is also null.
     */
    private boolean isTokenChanged(String newToken) {
        String curToken = CommonPrefs.getPrefs().getLocale();
        return !TextUtils.equals(curToken, newToken);
    }

    /**
     * Reads the save-toast-shown preference, so this returns true until setLoggedIn(true) has
     * stored it as shown.
     */
    public boolean isNotLoggedIn() {
        return !CommonPrefs.getPrefs().wasSaveToastShown();
    }

    /**
     * Writes the same preference that isNotLoggedIn reads.
     */
    public void setLoggedIn(boolean loggedIn) {
        CommonPrefs.getPrefs().setSaveToastShown(loggedIn);
    }
}
