/*
 * Holds the construction logic behind the factories in this package: each static method takes
 * already resolved dependencies and returns one collaborator, usually by pulling a DAO from
 * AppDatabase or InMemoryDatabase, creating an API client through ApiProvider, and wrapping a
 * Context in a preferences object. Methods feed each other only through their parameters, so the
 * dependency graph decides the order; SyncManager, for example, needs the product, mission, coupon
 * and account objects built by other methods here. PurchaseManager is set up through its static
 * init and getInstance calls rather than a constructor.
 */
package com.cyvotor.pablo.di.database;

import android.app.backup.BackupManager;
import android.content.Context;

import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.admob.AdsPreferences;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.backup.BackupApi2;
import com.cyvotor.pablo.api.backup.BackupDao2;
import com.cyvotor.pablo.api.backup.BackupDataSource;
import com.cyvotor.pablo.api.backup.BackupService;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.common.SyncApi;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.collection.CollectionPrefs;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponApi;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.coupon.CouponPreferences;
import com.cyvotor.pablo.api.analytics.StatApi;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.gallery.GalleryApi;
import com.cyvotor.pablo.api.gallery.GalleryPreferences;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.itemproduct.ItemProductDao;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.mission.MissionApi;
import com.cyvotor.pablo.api.mission.MissionPreferences;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductPrefs;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.publish.PublishApi;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.publish.PublishUploader;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.subscription.SubscriptionPreferences;
import com.cyvotor.pablo.api.subscription.verifier.VerifyApi;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.api.user.UserApi;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;
import com.cyvotor.pablo.config.FeaturePrefs;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.pixelation.PixelationLastUse;
import com.cyvotor.pablo.pixelation.PixelationPreferences;
import com.cyvotor.pablo.presentation.easy.EasyPreferences;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;
import com.cyvotor.pablo.presentation.setting.ProfileService;
import com.cyvotor.pablo.presentation.setting.ProfileUploader;
import com.cyvotor.pablo.presentation.setting.SettingRepository;
import com.cyvotor.pablo.error.ErrorLogger;
import com.cyvotor.pablo.snsauth.SnsAuthManager;

/**
 * Holds only package-private static methods, so no instance is needed and code outside this
 * package cannot call them.
 */
public class ProvidersModule {

    /**
     * Creates a new AccountBO on each call, with the Context as its only input.
     */
    static AccountBO provideAccountBO(Context context) {
        return new AccountBO(context);
    }

    /**
     * Only the advantage DAO is taken from the database, together with the event logger.
     */
    static AdvantageManager provideAdvantageRepository(AppDatabase database, EventLogger analytics) {
        return new AdvantageManager(database.advantageDao(), analytics);
    }

    /**
     * Builds coupon preferences from the Context, then combines the coupon DAO, a CouponApi client
     * from createApiRaw, the request headers, the login store, the advantage manager and the
     * account object. CouponBO therefore depends on AdvantageManager and AccountBO, which must be
     * resolvable before a coupon service can be built.
     */
    static CouponBO provideCouponService(Context context, AppDatabase database,
                                         ApiProvider apiProvider,
                                         RequestHeaders requestHeaders,
                                         LoginStore userDataSource,
                                         AdvantageManager advantageRepository,
                                         AccountBO accountBO) {
        CouponPreferences preferences = new CouponPreferences(context);
        return new CouponBO(
                database.couponDao(),
                apiProvider.createApiRaw(CouponApi.class),
                requestHeaders,
                userDataSource,
                advantageRepository,
                preferences,
                accountBO);
    }

    /**
     * Uses two DAOs from the same database, verifiedSubsDao and subscriptionProductDao, plus a
     * VerifyApi client and preferences created from the Context; the error logger is passed
     * through unchanged.
     */
    static SubscriptionBO provideSubscriptionService(AppDatabase database,
                                                     ApiProvider apiProvider,
                                                     RequestHeaders requestHeaders,
                                                     Context context,
                                                     ErrorLogger errorLogger) {
        SubscriptionPreferences subscriptionPrefs = new SubscriptionPreferences(context);
        return new SubscriptionBO(database.verifiedSubsDao(), apiProvider.createApiRaw(VerifyApi.class), requestHeaders, database.subscriptionProductDao(), subscriptionPrefs, errorLogger);
    }

    /**
     * Order matters here: PurchaseManager.init receives the subscription purchases from the
     * billing client together with the subscription and coupon services, and only afterwards is
     * getInstance read and returned. Every call runs init again before returning the instance, so
     * resolving PurchaseManager twice repeats the initialisation with the latest arguments.
     */
    static PurchaseManager provideBillingManager(
            BillingManager validationClient,
            SubscriptionBO subscriptionBO,
            CouponBO productBO) {
        PurchaseManager.init(
                validationClient.getSubPurchases(),
                subscriptionBO,
                productBO
        );
        return PurchaseManager.getInstance();
    }

    /**
     * Returns a ToggleSettingsStore backed by feature preferences read from the Context; no
     * network object is built.
     */
    static ToggleSettingsStore provideNetworkClient(Context context) {
        FeaturePrefs prefs = new FeaturePrefs(context);
        return new ToggleSettingsStore(prefs);
    }

    /**
     * Wraps the PurchaseManager in a PixelItemSorter; ProductRepository and CollectionRepository
     * receive that sorter through their own builder parameters.
     */
    static PixelItemSorter provideBillingProductSource(PurchaseManager billing) {
        return new PixelItemSorter(billing);
    }

    /**
     * Combines the product DAO, product preferences from the Context, the item-product repository
     * and the sorter; the item-product repository is itself built from itemProductDao further
     * down.
     */
    static ProductRepository provideProductRepository(Context context,
                                                      AppDatabase database,
                                                      ItemProductRepository itemProductRepository,
                                                      PixelItemSorter pixelItemSorter) {
        ProductPrefs prefs = new ProductPrefs(context);
        return new ProductRepository(database.productDao(), prefs, itemProductRepository, pixelItemSorter);
    }

    /**
     * Two API styles are used: createApiRaw for BackupService and createUdApi for BackupDao2, both
     * wrapped with the headers into a BackupDataSource. The resulting BackupApi also holds the
     * backup DAO, a BackupApi2 created from the Context, and the file downloader.
     */
    static BackupApi provideBackupRepository(Context context,
                                             AppDatabase database,
                                             ApiProvider apiProvider,
                                             RequestHeaders requestHeaders,
                                             FileDownloader network) {
        BackupApi2 backupPrefs = new BackupApi2(context);
        return new BackupApi(
                database.backupDao(),
                backupPrefs,
                new BackupDataSource(apiProvider.createApiRaw(BackupService.class),
                        apiProvider.createUdApi(BackupDao2.class),
                        requestHeaders),
                network);
    }

    /**
     * Same pattern as the coupon and subscription builders: preferences from the Context, a DAO
     * from the database, an API client from createApiRaw, then the headers, downloader and
     * achievement tracker passed through.
     */
    static MissionRepository provideMissionRepository(Context context,
                                                      AppDatabase database,
                                                      ApiProvider apiProvider,
                                                      RequestHeaders requestHeaders,
                                                      FileDownloader network,
                                                      AchievementTracker analytics) {
        MissionPreferences prefs = new MissionPreferences(context);
        return new MissionRepository(
                database.missionDao(),
                prefs,
                apiProvider.createApiRaw(MissionApi.class),
                requestHeaders,
                network,
                analytics);
    }

    /**
     * Needs nothing but the banner DAO.
     */
    static BannerRepository provideBannerRepository(AppDatabase database) {
        return new BannerRepository(database.bannerDao());
    }

    /**
     * Wraps pixelation preferences from the Context in a PixelationLastUse object.
     */
    static PixelationLastUse providePixelationRepository(Context context) {
        PixelationPreferences prefs = new PixelationPreferences(context);
        return new PixelationLastUse(prefs);
    }

    /**
     * Pixel3dRepository receives the Context directly, three separate DAOs for items, sequences
     * and colours, and the downloader.
     */
    static Pixel3dRepository providePixel3dRepository(Context context, AppDatabase database, FileDownloader network) {
        return new Pixel3dRepository(context, database.pixel3dItemDao(), database.pixel3dSequenceDao(), database.pixel3dColorDao(), network);
    }

    /**
     * Same shape as the pixelation builder: preferences from the Context, wrapped in
     * AdsTimestamps.
     */
    static AdsTimestamps provideAdmobRepository(Context context) {
        AdsPreferences prefs = new AdsPreferences(context);
        return new AdsTimestamps(prefs);
    }


    /**
     * Builds a PixelItemRepository around the PurchaseManager rather than around a database.
     */
    static PixelItemRepository providePurchaseDb(PurchaseManager billing) {
        return new PixelItemRepository(billing);
    }


    /**
     * SectionStore is defined in this package and is built from the section DAO only.
     */
    static SectionStore provideSectionStore(AppDatabase database) {
        return new SectionStore(database.sectionDao());
    }

    /**
     * Wraps the item-collection DAO; the result is passed into CollectionRepository and
     * SyncManager as the parameter named collectionDao.
     */
    static ItemCollectionRepository provideCollectionDao(AppDatabase database) {
        return new ItemCollectionRepository(database.itemCollectionDao());
    }

    /**
     * Reaches collections through two DAOs: the collection DAO directly, and the item-collection
     * DAO indirectly through the ItemCollectionRepository argument.
     */
    static CollectionRepository provideCollectionRepository(Context context,
                                                            AppDatabase database,
                                        PixelItemSorter pixelItemSorter,
                                        ItemCollectionRepository collectionDao) {
        CollectionPrefs prefs = new CollectionPrefs(context);
        return new CollectionRepository(database.collectionDao(), prefs, pixelItemSorter, collectionDao);
    }

    /**
     * No dependencies; a new MessageQueue is created per call.
     */
    static MessageQueue provideApiHelper() {
        return new MessageQueue();
    }


    /**
     * The fourth argument is a lambda that receives a login type and delegates to signInWithSns
     * with the captured SnsAuthManager, so the manager is not passed to UserRepository directly,
     * only this function.
     */
    static UserRepository provideUserService(
            ApiProvider apiProvider,
            RequestHeaders requestHeaders,
            SnsAuthManager snsAuth,
            LoginStore userDataSource,
            UserPreferences userPreferences) {
        return new UserRepository(
                apiProvider.createApiRaw(UserApi.class),
                requestHeaders,
                userDataSource,
                provider -> signInWithSns(snsAuth, provider),
                userPreferences);
    }

    /**
     * Calls switchProvider on the manager with the given login type and returns the Single
     * produced by logoutAsync on the object it returns.
     */
    private static io.reactivex.Single signInWithSns(SnsAuthManager snsAuthManager,
                                                LoginType loginType) {
        return snsAuthManager.switchProvider(loginType)
                .logoutAsync();
    }

    /**
     * SyncManager takes fifteen arguments: thirteen injected objects passed through unchanged, a
     * SyncApi client made with createApi (the only use of createApi in this module rather than
     * createApiRaw or createUdApi), and a BackupManager created from the Context.
     */
    static SyncManager provideSyncController(Context context,
                                             ApiProvider apiProvider,
                                             RequestHeaders requestHeaders,
                                             ProductRepository productRepository,
                                             ItemProductRepository itemProductRepository,
                                             LoginStore loginStore,
                                             MissionRepository missionRepository,
                                             BannerRepository bannerRepository,
                                             SubscriptionBO subscriptionBo,
                                             AdsTimestamps admobRepository,
                                             SectionStore sectionStore,
                                             ItemCollectionRepository collectionDao,
                                             CollectionRepository collectionRepository,
                                             CouponBO couponBO,
                                             AccountBO accountBO) {
        // BackupManager is the Android backup service client; a new one is made on each call.
        BackupManager backup = new BackupManager(context);
        return new SyncManager(
                apiProvider.createApi(SyncApi.class),
                requestHeaders,
                productRepository,
                itemProductRepository,
                loginStore,
                missionRepository,
                bannerRepository,
                subscriptionBo,
                admobRepository,
                sectionStore,
                collectionDao,
                collectionRepository,
                couponBO,
                accountBO,
                backup);
    }


    /**
     * The three gallery cache DAOs come from InMemoryDatabase, not AppDatabase; the getter names
     * differ from the returned types, for example galleryItemDao supplies CacheDao.
     */
    static CacheDao provideCacheDao(InMemoryDatabase database) {
        return database.galleryItemDao();
    }

    static GalleryItemInfoDao provideCacheAccess(InMemoryDatabase database) {
        return database.galleryItemInfoDao();
    }

    static GalleryItemListDao provideCacheStore(InMemoryDatabase database) {
        return database.galleryItemListInfoDao();
    }

    /**
     * Combines a GalleryApi client, the headers, the three in-memory cache DAOs and gallery
     * preferences from the Context.
     */
    static GalleryRepository provideGalleryRepository(ApiProvider apiProvider,
                                                      RequestHeaders requestHeaders,
                                                      CacheDao cacheDao,
                                                      GalleryItemInfoDao infoDao,
                                                      GalleryItemListDao listDao,
                                                      Context context) {
        GalleryPreferences prefs = new GalleryPreferences(context);
        return new GalleryRepository(
                apiProvider.createApiRaw(GalleryApi.class),
                requestHeaders,
                cacheDao,
                infoDao,
                listDao,
                prefs);
    }

    /**
     * Builds EasyPreferences from the Context and wraps them in an EasyStateCache.
     */
    static EasyStateCache providePresentationHelper(ApiProvider apiProvider, Context context) {
        return new EasyStateCache(new EasyPreferences(context));
    }

    /**
     * Passes its three inputs straight through; it takes the CouponBO type that
     * provideBillingManager and provideSyncController also consume.
     */
    static AchievementCollector provideAchievementCollector(MissionRepository missionRepository,
                                                            AdvantageManager advantageManager,
                                                            CouponBO couponCrud) {
        return new AchievementCollector(missionRepository, advantageManager, couponCrud);
    }

    /**
     * Builds a StatTracker from a StatApi client and the headers; no Context or DAO is involved.
     */
    static StatTracker provideFeedbackController(ApiProvider apiProvider, RequestHeaders requestHeaders) {
        return new StatTracker(apiProvider.createApiRaw(StatApi.class), requestHeaders);
    }

    /**
     * Pairs the publish-info DAO with a PublishUploader that wraps a PublishApi client from
     * createUdApi and the headers.
     */
    static PublishRepository providePublishRepository(AppDatabase database,
                                                      ApiProvider apiProvider,
                                                      RequestHeaders requestHeaders) {
        return new PublishRepository(database.publishInfoDao(),
                new PublishUploader(apiProvider.createUdApi(PublishApi.class), requestHeaders));
    }

    /**
     * Same uploader pattern as publishing: a ProfileUploader over a ProfileService client from
     * createUdApi, paired with the user preferences.
     */
    static SettingRepository provideSettingController(UserPreferences userPreferences,
                                                      ApiProvider apiProvider,
                                                      RequestHeaders requestHeaders) {
        return new SettingRepository(userPreferences,
                new ProfileUploader(apiProvider.createUdApi(ProfileService.class), requestHeaders));
    }

    /**
     * Only the item-product DAO is needed; ProductRepository and SyncManager receive the result
     * through their parameters.
     */
    static ItemProductRepository provideItemProductRepository(AppDatabase database) {
        ItemProductDao dao = database.itemProductDao();
        return new ItemProductRepository(dao);
    }
}
