/*
 * Builds the application's object graph by linking every service, repository and view model to a
 * Provider of its dependencies. initializeProviders wraps shared services in DoubleCheck so each
 * is built once and reused, while view model providers are left bare so each get() yields a new
 * instance. The view model providers are gathered into a map keyed by view model class, and that
 * map backs one shared view model factory. inject fills the application's framework injector
 * fields and pushes eight app-wide services into it, which forces those singletons and their
 * dependencies to be created at that moment. A nested builder and subcomponent serve the Firebase
 * instance-ID service, which receives no fields.
 */
package com.cyvotor.pablo.injection;

import android.app.Application;
import android.content.Context;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PicassoApplicationSetters;
import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;
import com.cyvotor.pablo.analytics.events.CompositeEventSender;
import com.cyvotor.pablo.analytics.events.FacebookEventSender;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.admob.AdmobRepository;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.billing.BillingRepository;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.feature.FeatureRepository;
import com.cyvotor.pablo.api.helper.ApiHelper;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.subscription.SubscriptionBo;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.app.AppState;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.prefs.AppPreferences;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.error.AlertErrorHandlerFactory;
import com.cyvotor.pablo.error.ErrorHandlerHub;
import com.cyvotor.pablo.error.ErrorHandlerHubFactory;
import com.cyvotor.pablo.error.LogErrorHandler;
import com.cyvotor.pablo.error.LogErrorHandlerFactory;
import com.cyvotor.pablo.error.ToastErrorHandlerFactory;
import com.cyvotor.pablo.di.database.BillingManagerFactory;
import com.cyvotor.pablo.di.database.AccountBOFactory;
import com.cyvotor.pablo.di.database.AchievementCollectorFactory;
import com.cyvotor.pablo.di.database.AdmobRepositoryFactory;
import com.cyvotor.pablo.injection.module.AdvantageManagerFactory;
import com.cyvotor.pablo.di.database.ApiHelperFactory;
import com.cyvotor.pablo.injection.module.BackupApiFactory;
import com.cyvotor.pablo.injection.module.BannerRepositoryFactory;
import com.cyvotor.pablo.di.database.BillingRepositoryFactory;
import com.cyvotor.pablo.injection.module.CollectionRepositoryFactory;
import com.cyvotor.pablo.injection.module.CouponBOFactory;
import com.cyvotor.pablo.injection.module.EasyModeRepositoryFactory;
import com.cyvotor.pablo.injection.module.FeatureRepositoryFactory;
import com.cyvotor.pablo.injection.module.GalleryCacheDaoFactory;
import com.cyvotor.pablo.injection.module.GalleryDatabaseFactory;
import com.cyvotor.pablo.injection.module.GalleryEntryDaoFactory;
import com.cyvotor.pablo.injection.module.GalleryPageDaoFactory;
import com.cyvotor.pablo.injection.module.GalleryRepositoryFactory;
import com.cyvotor.pablo.injection.module.ItemCollectionRepositoryFactory;
import com.cyvotor.pablo.di.database.ItemProductRepositoryFactory;
import com.cyvotor.pablo.injection.module.MainDataRepository;
import com.cyvotor.pablo.injection.module.MainDataRepositoryFactory;
import com.cyvotor.pablo.injection.module.MissionRepositoryFactory;
import com.cyvotor.pablo.injection.module.Pixel3dRepositoryFactory;
import com.cyvotor.pablo.injection.module.PixelItemRepositoryFactory;
import com.cyvotor.pablo.di.database.PixelationRepositoryFactory;
import com.cyvotor.pablo.injection.module.ProductRepositoryFactory;
import com.cyvotor.pablo.injection.module.PublishRepositoryFactory;
import com.cyvotor.pablo.injection.module.PurchaseManagerFactory;
import com.cyvotor.pablo.injection.module.SettingRepositoryFactory;
import com.cyvotor.pablo.injection.module.SubscriptionBoFactory;
import com.cyvotor.pablo.injection.module.SyncManagerFactory;
import com.cyvotor.pablo.injection.module.ToggleSettingsStoreFactory;
import com.cyvotor.pablo.injection.module.UserRepositoryFactory;
import com.cyvotor.pablo.injection.network.NetworkClientFactory;
import com.cyvotor.pablo.injection.pixel3d.Pixel3dBillingFactory;
import com.cyvotor.pablo.injection.user.UserPreferencesFactory;
import com.cyvotor.pablo.model.GifModelLoaderFactory;
import com.cyvotor.pablo.model.ImageModelLoaderFactory;
import com.cyvotor.pablo.network.NetworkClient;
import com.cyvotor.pablo.network.NetworkConfig;
import com.cyvotor.pablo.network.push.PicassoFirebaseInstanceIDService;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory2;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.presentation.backup.BackupViewModel;
import com.cyvotor.pablo.presentation.backup.BackupViewModelFactory;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModel;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModelFactory;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelFactory;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.category.CategoryViewModelFactory;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModelFactory;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel_Factory;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelInjectFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel_Factory2;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModelFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelFactory2;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel_Factory2;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModelProviderFactory;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.login.LoginViewModelFactory;
import com.cyvotor.pablo.presentation.mission.AchievementViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementViewModelFactory2;
import com.cyvotor.pablo.presentation.more.MoreViewModel;
import com.cyvotor.pablo.presentation.more.MoreViewModelCreator;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelFactory;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel_Factory;
import com.cyvotor.pablo.presentation.product.ProductViewModel;
import com.cyvotor.pablo.presentation.product.ProductViewModel_Factory;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publish.PublishViewModelInjector_Factory;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModelFactory;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModel;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModelFactory;
import com.cyvotor.pablo.presentation.recommend.RecommendViewModel;
import com.cyvotor.pablo.presentation.recommend.RecommendViewModel_Factory;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel_Factory;
import com.cyvotor.pablo.presentation.review.ReviewViewModel;
import com.cyvotor.pablo.presentation.review.ReviewViewModelFactory;
import com.cyvotor.pablo.presentation.setting.SettingRepository;
import com.cyvotor.pablo.presentation.store.StoreViewModel;
import com.cyvotor.pablo.presentation.store.StoreViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModelFactory;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModelFactory;
import com.cyvotor.pablo.recovery.RecoveryViewModel;
import com.cyvotor.pablo.recovery.RecoveryViewModelFactoryBuilder;
import com.cyvotor.pablo.snsauth.SnsAuthManager;
import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.cyvotor.pablo.viewmodel.ArtworkViewModelFactory;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModelFactory;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.MainViewModelFactory;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModelFactory;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModelInjector;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModelFactory;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModelFactory;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModelFactory;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModelFactory;
import com.cyvotor.pablo.viewmodel.SubscribeViewModelInjector;
import com.cyvotor.pablo.viewmodel.TopBannerViewModel;
import com.cyvotor.pablo.viewmodel.TopBannerViewModelFactory;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModelFactory;
import com.cyvotor.pablo.viewmodel.ViewModelFactoryProvider;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds one Provider per binding. Assigning these fields creates no objects; an instance is made
 * only when get() is called on its provider, and for DoubleCheck-wrapped providers only on the
 * first such call.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  private Provider<BindingModule.Subcomponent.SubcomponentBuilder> bindingSubcomponentBuilderProvider;
  /**
   * picassoApplicationProvider, contextProvider, appDatabaseProvider, snsAuthManagerProvider,
   * loginStoreProvider, apiProvider, requestHeadersProvider and networkConfigProvider are read but
   * never assigned in initializeProviders, so they must already hold providers before it runs.
   * Otherwise the factories created there store null and fail later, on get().
   */
  private Provider<PicassoApplication> picassoApplicationProvider;
  private Provider<Context> contextProvider;
  private Provider<AppDatabase> appDatabaseProvider;
  private Provider<SnsAuthManager> snsAuthManagerProvider;
  private Provider<LoginStore> loginStoreProvider;
  private Provider<ApiProvider> apiProvider;
  private Provider<RequestHeaders> requestHeadersProvider;
  private Provider<NetworkConfig> networkConfigProvider;
  /**
   * Memoized client shared by the mission, backup, 3D, painting, GIF and image-loading paths, and
   * set on the application, so the whole component uses one instance.
   */
  private Provider<NetworkClient> networkClientProvider;
  /**
   * The application object typed as Application. Each view model factory in initializeProviders
   * takes this provider as its first argument.
   */
  private Provider<Application> applicationProvider;
  private Provider<EventLogger> eventLoggerProvider;
  private Provider<AppsFlyerEventSender> appsFlyerEventSenderProvider;
  private Provider<BillingRepository> billingRepositoryProvider;
  private Provider<ProductRepository> productRepositoryProvider;
  private Provider<AdmobRepository> admobRepositoryProvider;
  private Provider<ItemCollectionRepository> itemCollectionRepositoryProvider;
  private Provider<CollectionRepository> collectionRepositoryProvider;
  private Provider<SyncManager> syncManagerProvider;
  private Provider<PublishRepository> publishRepositoryProvider;
  private Provider<ApiHelper> apiHelperProvider;
  /**
   * From here the view model fields hold unmemoized providers. Each get() builds a new view model,
   * and that view model reaches the shared memoized services underneath it.
   */
  private Provider<MainViewModel> mainViewModelProvider;
  private Provider<SubscribeViewModel> subscribeViewModelProvider;
  private Provider<Pixel3dRepository> pixel3dRepositoryProvider;
  private Provider<RecommendViewModel> recommendViewModelProvider;
  private Provider<StoreViewModel> storeViewModelProvider;
  private Provider<PurchaseListViewModel> purchaseListViewModelProvider;
  private Provider<ProductViewModel> productViewModelProvider;
  private Provider<CategoryViewModel> categoryViewModelProvider;
  private Provider<CategoryListViewModel> categoryListViewModelProvider;
  private Provider<CollectionItemViewModel> collectionItemViewModelProvider;
  /**
   * Memoized, so the 2D painting and tutorial-completion view models receive the same AppState
   * object.
   */
  private Provider<AppState> appStateProvider;
  private Provider<Pixel2dViewModel> pixel2dViewModelProvider;
  private Provider<ReplayViewModel> replayViewModelProvider;
  private Provider<MoreViewModel> moreViewModelProvider;
  private Provider<AchievementViewModel> achievementViewModelProvider;
  private Provider<BackupViewModel> backupViewModelProvider;
  private Provider<CouponViewModel> couponViewModelProvider;
  private Provider<ArtworkViewModel> artworkViewModelProvider;
  private Provider<FacebookEventSender> facebookEventSenderProvider;
  /**
   * Built from the AppsFlyer and Facebook sender providers and memoized. Missions, 2D painting,
   * replay, subscribe, publish-process and the application all get this one instance.
   */
  private Provider<CompositeEventSender> compositeEventSenderProvider;
  private Provider<MissionRepository> missionRepositoryProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<AdvantageManager> advantageManagerProvider;
  private Provider<AccountBO> accountBOProvider;
  private Provider<CouponBO> couponBOProvider;
  private Provider<AchievementCollector> achievementCollectorProvider;
  private Provider<AdManager> adManagerProvider;
  /**
   * One hub shared by the log, alert and toast error handlers, each of which is built on it in
   * initializeProviders.
   */
  private Provider<ErrorHandlerHub> errorHandlerHubProvider;
  private Provider<LogErrorHandler> logErrorHandlerProvider;
  private Provider<SubscriptionBo> subscriptionBoProvider;
  private Provider<ToggleSettingsStore> toggleSettingsStoreProvider;
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<BackupApi> backupApiProvider;
  private Provider<SettingRepository> settingRepositoryProvider;
  private Provider<SettingViewModel> settingViewModelProvider;
  private Provider<LoginViewModel> loginViewModelProvider;
  private Provider<MainDataRepository> mainDataRepositoryProvider;
  /**
   * Single billing manager. The purchase manager, 3D billing and the main, subscribe, product,
   * purchase-list and purchase-induce view models all draw on this one instance.
   */
  private Provider<BillingManager> billingManagerProvider;
  private Provider<PurchaseManager> purchaseManagerProvider;
  private Provider<PixelItemRepository> pixelItemRepositoryProvider;
  private Provider<BannerRepository> bannerRepositoryProvider;
  private Provider<FeatureRepository> featureRepositoryProvider;
  private Provider<ItemProductRepository> itemProductRepositoryProvider;
  private Provider<EasyModeViewModel> easyModeViewModelProvider;
  private Provider<SimpleBackupViewModel> simpleBackupViewModelProvider;
  private Provider<RecoveryViewModel> recoveryViewModelProvider;
  private Provider<ImportViewModel> importViewModelProvider;

  // Wires the repository providers and the view model providers built on them.
  private void initializeProviders(PicassoApplication application) {
    // Order matters throughout this method. Each create call only stores the providers it is
    // handed, so a field must be assigned above any line that passes it; passing a field that is
    // still null leaves the factory holding null, which fails only when get() runs. The network
    // client comes first because the mission, backup, 3D repository and model-loader providers
    // take it.
    networkClientProvider = DoubleCheck.provider(NetworkClientFactory.create(networkConfigProvider));
    // The raw cast holds because the application is injected through
    // DaggerApplication_MembersInjector and is therefore an Application. DoubleCheck returns the
    // same object on every call.
    applicationProvider = DoubleCheck.provider((Provider) picassoApplicationProvider);
    eventLoggerProvider = DoubleCheck.provider(EventLoggerFactory.create(applicationProvider));
    appsFlyerEventSenderProvider = DoubleCheck.provider(AppsFlyerEventSenderFactory.create(eventLoggerProvider));
    facebookEventSenderProvider = DoubleCheck.provider(FacebookEventSenderFactory.create(contextProvider));
    // The composite sender takes both sender providers, so it must come after the AppsFlyer and
    // Facebook lines above.
    compositeEventSenderProvider = DoubleCheck.provider(CompositeEventSenderFactory.create(appsFlyerEventSenderProvider, facebookEventSenderProvider));
    // The mission repository takes six providers, including the composite sender just built. It
    // must precede the achievement collector, SyncManager and the many view models that take it.
    missionRepositoryProvider = DoubleCheck.provider(MissionRepositoryFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, networkClientProvider, compositeEventSenderProvider));
    appPreferencesProvider = DoubleCheck.provider(AppPreferencesFactory.create(contextProvider));
    advantageManagerProvider = DoubleCheck.provider(AdvantageManagerFactory.create(appDatabaseProvider, appPreferencesProvider));
    accountBOProvider = DoubleCheck.provider(AccountBOFactory.create(contextProvider));
    // CouponBO needs the advantage manager and account BO, both assigned just above. It is then
    // handed to many later providers, among them the achievement collector, purchase manager,
    // SyncManager and most coupon-aware view models.
    couponBOProvider = DoubleCheck.provider(CouponBOFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, loginStoreProvider, advantageManagerProvider, accountBOProvider));
    // The collector combines missions, advantages and coupons. Calling get() on it in
    // injectPicassoApplication therefore builds all three at application injection time.
    achievementCollectorProvider = DoubleCheck.provider(AchievementCollectorFactory.create(missionRepositoryProvider, advantageManagerProvider, couponBOProvider));
    adManagerProvider = DoubleCheck.provider(AdManagerFactory.create(contextProvider));
    errorHandlerHubProvider = DoubleCheck.provider(ErrorHandlerHubFactory.create(contextProvider));
    // The log handler is built on the shared hub and is passed to subscriptionBo, so it must be
    // assigned before subscriptionBo on the next line.
    logErrorHandlerProvider = DoubleCheck.provider(LogErrorHandlerFactory.create(errorHandlerHubProvider));
    subscriptionBoProvider = DoubleCheck.provider(SubscriptionBoFactory.create(appDatabaseProvider, apiProvider, requestHeadersProvider, contextProvider, logErrorHandlerProvider));
    toggleSettingsStoreProvider = DoubleCheck.provider(ToggleSettingsStoreFactory.create(contextProvider));
    userPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(contextProvider));
    // The user repository draws on the SNS auth manager, login store and user preferences. It is
    // later shared by the setting, login, main, gallery, publish, music and preview view models.
    userRepositoryProvider = DoubleCheck.provider(UserRepositoryFactory.create(apiProvider, requestHeadersProvider, snsAuthManagerProvider, loginStoreProvider, userPreferencesProvider));
    backupApiProvider = DoubleCheck.provider(BackupApiFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, networkClientProvider));
    settingRepositoryProvider = DoubleCheck.provider(SettingRepositoryFactory.create(userPreferencesProvider, apiProvider, requestHeadersProvider));
    // This is the first view model provider and it is not wrapped in DoubleCheck. Each map lookup
    // therefore yields a new SettingViewModel that shares the memoized repositories below it.
    settingViewModelProvider = SettingViewModelFactory.create(applicationProvider, loginStoreProvider, userRepositoryProvider, backupApiProvider, toggleSettingsStoreProvider, settingRepositoryProvider);
    loginViewModelProvider = LoginViewModelFactory.create(applicationProvider, userRepositoryProvider, loginStoreProvider);
    mainDataRepositoryProvider = DoubleCheck.provider(MainDataRepositoryFactory.create(appDatabaseProvider));
    billingManagerProvider = DoubleCheck.provider(BillingManagerFactory.create(contextProvider));
    // The purchase manager combines billing, subscriptions and coupons. The pixel item repository,
    // billing repository, 3D billing, and the import, pixelation-list, main, subscribe and music
    // view models depend on it, so it sits ahead of all of them.
    purchaseManagerProvider = DoubleCheck.provider(PurchaseManagerFactory.create(billingManagerProvider, subscriptionBoProvider, couponBOProvider));
    pixelItemRepositoryProvider = DoubleCheck.provider(PixelItemRepositoryFactory.create(purchaseManagerProvider));
    bannerRepositoryProvider = DoubleCheck.provider(BannerRepositoryFactory.create(appDatabaseProvider));
    featureRepositoryProvider = DoubleCheck.provider(FeatureRepositoryFactory.create(apiProvider, requestHeadersProvider));
    itemProductRepositoryProvider = DoubleCheck.provider(ItemProductRepositoryFactory.create(appDatabaseProvider));
    // The billing repository can only be built after the purchase manager. The product and
    // collection repositories just below both take it.
    billingRepositoryProvider = DoubleCheck.provider(BillingRepositoryFactory.create(purchaseManagerProvider));
    productRepositoryProvider = DoubleCheck.provider(ProductRepositoryFactory.create(contextProvider, appDatabaseProvider, itemProductRepositoryProvider, billingRepositoryProvider));
    admobRepositoryProvider = DoubleCheck.provider(AdmobRepositoryFactory.create(contextProvider));
    itemCollectionRepositoryProvider = DoubleCheck.provider(ItemCollectionRepositoryFactory.create(appDatabaseProvider));
    collectionRepositoryProvider = DoubleCheck.provider(CollectionRepositoryFactory.create(contextProvider, appDatabaseProvider, billingRepositoryProvider, itemCollectionRepositoryProvider));
    // SyncManager takes fifteen providers, and each is assigned above this line. For example,
    // collectionRepository needs billingRepository and itemCollectionRepository, which are set
    // immediately before it.
    syncManagerProvider = DoubleCheck.provider(SyncManagerFactory.create(contextProvider, apiProvider, requestHeadersProvider, productRepositoryProvider, itemProductRepositoryProvider, loginStoreProvider, missionRepositoryProvider, bannerRepositoryProvider, subscriptionBoProvider, admobRepositoryProvider, mainDataRepositoryProvider, itemCollectionRepositoryProvider, collectionRepositoryProvider, couponBOProvider, accountBOProvider));
    publishRepositoryProvider = DoubleCheck.provider(PublishRepositoryFactory.create(appDatabaseProvider, apiProvider, requestHeadersProvider));
    // ApiHelper takes no inputs; it is memoized so each consumer shares one helper.
    apiHelperProvider = DoubleCheck.provider(ApiHelperFactory.create());
    // The main view model receives sixteen providers rather than instances. Every new
    // MainViewModel therefore resolves to the same shared repositories and managers.
    mainViewModelProvider = MainViewModelFactory.create(applicationProvider, mainDataRepositoryProvider, userRepositoryProvider, pixelItemRepositoryProvider, bannerRepositoryProvider, featureRepositoryProvider, syncManagerProvider, productRepositoryProvider, collectionRepositoryProvider, missionRepositoryProvider, publishRepositoryProvider, couponBOProvider, apiHelperProvider, appPreferencesProvider, billingManagerProvider, purchaseManagerProvider);
    // These are the same nine dependencies, in the same order, that injectSubscribeViewModel sets
    // field by field.
    subscribeViewModelProvider = SubscribeViewModelFactory.create(applicationProvider, billingManagerProvider, purchaseManagerProvider, featureRepositoryProvider, advantageManagerProvider, couponBOProvider, subscriptionBoProvider, bannerRepositoryProvider, eventLoggerProvider, compositeEventSenderProvider);
    // The 3D repository needs the network client. It is shared by the recommend, backup,
    // simple-backup, artwork, 3D and 3D replay view models.
    pixel3dRepositoryProvider = DoubleCheck.provider(Pixel3dRepositoryFactory.create(contextProvider, appDatabaseProvider, networkClientProvider));
    recommendViewModelProvider = RecommendViewModel_Factory.create(applicationProvider, appPreferencesProvider, collectionRepositoryProvider, pixelItemRepositoryProvider, pixel3dRepositoryProvider);
    storeViewModelProvider = StoreViewModel_Factory.create(applicationProvider, productRepositoryProvider);
    purchaseListViewModelProvider = PurchaseListViewModelFactory.create(applicationProvider, billingManagerProvider, productRepositoryProvider, billingRepositoryProvider);
    productViewModelProvider = ProductViewModel_Factory.create(applicationProvider, productRepositoryProvider, billingRepositoryProvider, featureRepositoryProvider, apiHelperProvider, billingManagerProvider, eventLoggerProvider);
    categoryViewModelProvider = CategoryViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, collectionRepositoryProvider, missionRepositoryProvider, apiHelperProvider, bannerRepositoryProvider, featureRepositoryProvider, couponBOProvider, appPreferencesProvider);
    categoryListViewModelProvider = CategoryListViewModelFactory.create(applicationProvider, featureRepositoryProvider, pixelItemRepositoryProvider, missionRepositoryProvider, couponBOProvider, appPreferencesProvider);
    collectionItemViewModelProvider = CollectionItemViewModel_Factory.create(applicationProvider, collectionRepositoryProvider, missionRepositoryProvider, couponBOProvider, appPreferencesProvider);
    // AppState takes no inputs and is memoized, so state set from 2D painting is seen by tutorial
    // completion.
    appStateProvider = DoubleCheck.provider(AppStateFactory.create());
    // The 2D painting view model takes fourteen providers, the largest set after the main view
    // model, including the shared AppState and network client.
    pixel2dViewModelProvider = Pixel2dViewModelFactory.create(applicationProvider, toggleSettingsStoreProvider, admobRepositoryProvider, missionRepositoryProvider, apiHelperProvider, advantageManagerProvider, couponBOProvider, appPreferencesProvider, adManagerProvider, featureRepositoryProvider, pixelItemRepositoryProvider, networkClientProvider, appStateProvider, compositeEventSenderProvider);
    replayViewModelProvider = ReplayViewModel_Factory.create(applicationProvider, featureRepositoryProvider, compositeEventSenderProvider);
    moreViewModelProvider = MoreViewModelCreator.create(applicationProvider, missionRepositoryProvider);
    achievementViewModelProvider = AchievementViewModelFactory2.create(applicationProvider, appPreferencesProvider, missionRepositoryProvider, pixelItemRepositoryProvider, apiHelperProvider, couponBOProvider);
    // The backup and simple-backup view models are given identical providers: backup API, 3D
    // repository and achievement collector.
    backupViewModelProvider = BackupViewModelFactory.create(applicationProvider, backupApiProvider, pixel3dRepositoryProvider, achievementCollectorProvider);
    couponViewModelProvider = CouponViewModelInjectFactory.create(applicationProvider, couponBOProvider, advantageManagerProvider, appPreferencesProvider);
    artworkViewModelProvider = ArtworkViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, pixel3dRepositoryProvider, featureRepositoryProvider, appPreferencesProvider);
    // The pixelation repository is memoized because both the pixelation and import view models
    // take it.
    pixelationRepositoryProvider = DoubleCheck.provider(PixelationRepositoryFactory.create(contextProvider));
    pixelationViewModelProvider = PixelationViewModelFactory.create(applicationProvider, pixelationRepositoryProvider);
    importViewModelProvider = ImportViewModelFactory.create(applicationProvider, appPreferencesProvider, purchaseManagerProvider, pixelationRepositoryProvider, adManagerProvider);
    // The 3D billing provider is not wrapped in DoubleCheck, so no single instance is kept here.
    // The 3D and 3D replay view models call get() on it independently.
    pixel3dBillingProvider = Pixel3dBillingFactory.create(contextProvider, billingManagerProvider, purchaseManagerProvider);
    pixel3dViewModelProvider = Pixel3dViewModelFactory2.create(applicationProvider, appPreferencesProvider, pixel3dRepositoryProvider, admobRepositoryProvider, advantageManagerProvider, pixel3dBillingProvider, featureRepositoryProvider);
    pixel3dReplayViewModelProvider = Pixel3dReplayViewModelFactory.create(applicationProvider, pixel3dRepositoryProvider, pixel3dBillingProvider, featureRepositoryProvider);
    purchaseInduceViewModelProvider = PurchaseInduceViewModelFactory.create(applicationProvider, productRepositoryProvider, billingManagerProvider);
    bannerViewModelProvider = BannerViewModelFactory.create(applicationProvider, bannerRepositoryProvider);
    topBannerViewModelProvider = TopBannerViewModelFactory.create(applicationProvider, bannerRepositoryProvider);
    tutorialViewModelProvider = TutorialViewModelFactory.create(applicationProvider, appPreferencesProvider, pixelItemRepositoryProvider, apiHelperProvider);
    tutorialCompleteViewModelProvider = TutorialCompleteViewModelFactory.create(applicationProvider, featureRepositoryProvider, pixelItemRepositoryProvider, couponBOProvider, apiHelperProvider, advantageManagerProvider, appStateProvider, appPreferencesProvider);
    pixelationListViewModelProvider = PixelationListViewModel_Factory.create(applicationProvider, pixelItemRepositoryProvider, featureRepositoryProvider, userPreferencesProvider, userRepositoryProvider, appPreferencesProvider, purchaseManagerProvider);
    // The gallery database must exist before the three DAO providers built on it, and those must
    // exist before the gallery repository that takes all three.
    galleryDatabaseProvider = DoubleCheck.provider(GalleryDatabaseFactory.create(contextProvider));
    galleryCacheDaoProvider = DoubleCheck.provider(GalleryCacheDaoFactory.create(galleryDatabaseProvider));
    galleryEntryDaoProvider = DoubleCheck.provider(GalleryEntryDaoFactory.create(galleryDatabaseProvider));
    galleryPageDaoProvider = DoubleCheck.provider(GalleryPageDaoFactory.create(galleryDatabaseProvider));
    // The gallery repository combines network access with the three DAOs. It is shared by every
    // gallery, publish and music view model.
    galleryRepositoryProvider = DoubleCheck.provider(GalleryRepositoryFactory.create(apiProvider, requestHeadersProvider, galleryCacheDaoProvider, galleryEntryDaoProvider, galleryPageDaoProvider, contextProvider));
    // The like view model provider is assigned before the publish view model because
    // PublishViewModelInjector_Factory receives this provider itself as a dependency.
    galleryLikeViewModelProvider = GalleryLikeViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, userRepositoryProvider, publishRepositoryProvider);
    publishViewModelProvider = PublishViewModelInjector_Factory.create(applicationProvider, userRepositoryProvider, publishRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, loginStoreProvider, appPreferencesProvider, galleryLikeViewModelProvider);
    galleryOverallViewModelProvider = GalleryOverallViewModelFactory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, userRepositoryProvider, appPreferencesProvider, loginStoreProvider);
    galleryPopularViewModelProvider = GalleryPopularViewModel_Factory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider);
    galleryRecentViewModelProvider = GalleryRecentViewModelProviderFactory.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, appPreferencesProvider);
    galleryCreatorViewModelProvider = GalleryCreatorViewModel_Factory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, userRepositoryProvider);
    publishProcessViewModelProvider = PublishProcessViewModelFactory.create(applicationProvider, userRepositoryProvider, publishRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, loginStoreProvider, appPreferencesProvider, compositeEventSenderProvider);
    reviewViewModelProvider = ReviewViewModelFactory.create(applicationProvider, couponBOProvider, appPreferencesProvider, advantageManagerProvider);
    // The easy-mode repository is memoized over the API and context providers; only the easy-mode
    // view model uses it.
    easyModeRepositoryProvider = DoubleCheck.provider(EasyModeRepositoryFactory.create(apiProvider, contextProvider));
    // This passes the same three providers that injectEasyModeViewModel sets one by one.
    easyModeViewModelProvider = EasyModeViewModelFactory.create(applicationProvider, featureRepositoryProvider, easyModeRepositoryProvider, appPreferencesProvider);
    simpleBackupViewModelProvider = SimpleBackupViewModelFactory.create(applicationProvider, backupApiProvider, pixel3dRepositoryProvider, achievementCollectorProvider);
    recoveryViewModelProvider = RecoveryViewModelFactoryBuilder.create(applicationProvider, loginStoreProvider);
    unlimitedPreviewViewModelProvider = UnlimitedPreviewViewModelFactory.create(applicationProvider, syncManagerProvider, couponBOProvider, userRepositoryProvider);
    // This passes the same five providers that injectMusicPlayViewModel sets, in the same order.
    musicPlayViewModelProvider = MusicPlayViewModelFactory.create(applicationProvider, userRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, toggleSettingsStoreProvider, purchaseManagerProvider);
    // View model class to provider map, backing the view model factory.
    viewModelMapProvider = MapProviderFactory.builder(41).put(SettingViewModel.class, settingViewModelProvider).put(LoginViewModel.class, loginViewModelProvider).put(MainViewModel.class, mainViewModelProvider)
        .put(SubscribeViewModel.class, subscribeViewModelProvider).put(RecommendViewModel.class, recommendViewModelProvider).put(StoreViewModel.class, storeViewModelProvider)
        .put(PurchaseListViewModel.class, purchaseListViewModelProvider).put(ProductViewModel.class, productViewModelProvider).put(CategoryViewModel.class, categoryViewModelProvider)
        .put(CategoryListViewModel.class, categoryListViewModelProvider).put(CollectionItemViewModel.class, collectionItemViewModelProvider).put(Pixel2dViewModel.class, pixel2dViewModelProvider)
        .put(ReplayViewModel.class, replayViewModelProvider).put(MoreViewModel.class, moreViewModelProvider).put(AchievementViewModel.class, achievementViewModelProvider)
        .put(BackupViewModel.class, backupViewModelProvider).put(CouponViewModel.class, couponViewModelProvider).put(ArtworkViewModel.class, artworkViewModelProvider)
        .put(PixelationViewModel.class, pixelationViewModelProvider).put(ImportViewModel.class, importViewModelProvider).put(Pixel3dViewModel.class, pixel3dViewModelProvider)
        .put(Pixel3dReplayViewModel.class, pixel3dReplayViewModelProvider).put(PurchaseInduceViewModel.class, purchaseInduceViewModelProvider).put(BannerViewModel.class, bannerViewModelProvider)
        .put(TopBannerViewModel.class, topBannerViewModelProvider).put(TutorialViewModel.class, tutorialViewModelProvider).put(TutorialCompleteViewModel.class, tutorialCompleteViewModelProvider)
        .put(PixelationListViewModel.class, pixelationListViewModelProvider).put(PublishViewModel.class, publishViewModelProvider).put(GalleryOverallViewModel.class, galleryOverallViewModelProvider)
        .put(GalleryPopularViewModel.class, galleryPopularViewModelProvider).put(GalleryRecentViewModel.class, galleryRecentViewModelProvider)
        .put(GalleryCreatorViewModel.class, galleryCreatorViewModelProvider).put(GalleryLikeViewModel.class, galleryLikeViewModelProvider)
        .put(PublishProcessViewModel.class, publishProcessViewModelProvider).put(ReviewViewModel.class, reviewViewModelProvider).put(EasyModeViewModel.class, easyModeViewModelProvider)
        .put(SimpleBackupViewModel.class, simpleBackupViewModelProvider).put(RecoveryViewModel.class, recoveryViewModelProvider)
        .put(UnlimitedPreviewViewModel.class, unlimitedPreviewViewModelProvider).put(MusicPlayViewModel.class, musicPlayViewModelProvider).build();
    // The map above is built with a size of 41 and receives 41 put calls, one per view model
    // class. A lookup by class returns that class's unmemoized provider. The factory built over
    // the map is memoized, so every caller shares one view model factory.
    viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelMapProvider));
    // The alert and toast handlers reuse the same hub as the log handler, so all three route
    // through one ErrorHandlerHub.
    alertErrorHandlerProvider = DoubleCheck.provider(AlertErrorHandlerFactory.create(errorHandlerHubProvider));
    // The GIF and image model loaders share the single memoized network client.
    gifModelLoaderProvider = DoubleCheck.provider(GifModelLoaderFactory.create(networkClientProvider));
    imageModelLoaderProvider = DoubleCheck.provider(ImageModelLoaderFactory.create(networkClientProvider));
    toastErrorHandlerProvider = DoubleCheck.provider(ToastErrorHandlerFactory.create(errorHandlerHubProvider));
  }

  /**
   * Entry point for the application. The returned reference from injectPicassoApplication is not
   * needed here.
   */
  @Override
  public void inject(PicassoApplication application) {
    injectPicassoApplication(application);
  }

  /**
   * Framework injector fields are filled first, then the application is marked injected, then the
   * support fragment injector is set, and only then are the app's own services pushed in.
   */
  private PicassoApplication injectPicassoApplication(PicassoApplication application) {
    DaggerApplication_MembersInjector.injectActivityInjector(application, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(application, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(application, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(application, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(application, contentProviderInjector());
    // Marks the application as injected after the five framework injectors above are in place.
    DaggerApplication_MembersInjector.injectSetInjected(application);
    // The support-library injector comes from a separate MembersInjector class with the same
    // simple name, hence the fully qualified call.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(application, supportFragmentInjector());
    // Each get() here hits a memoized provider, so the first call builds the service and its whole
    // dependency chain. For example, the achievement collector pulls in the mission repository,
    // which pulls in the network client and composite sender; all of these exist once the
    // application is injected. The setter overload is chosen by the argument's static type.
    PicassoApplicationSetters.inject(application, achievementCollectorProvider.get());
    PicassoApplicationSetters.inject(application, adManagerProvider.get());
    // This is the same network client object later given to repositories and model loaders, since
    // its provider is memoized.
    PicassoApplicationSetters.inject(application, networkClientProvider.get());
    PicassoApplicationSetters.inject(application, requestHeadersProvider.get());
    PicassoApplicationSetters.inject(application, eventLoggerProvider.get());
    PicassoApplicationSetters.inject(application, compositeEventSenderProvider.get());
    // Getting subscriptionBo also builds the log error handler and the error hub it depends on.
    PicassoApplicationSetters.inject(application, subscriptionBoProvider.get());
    PicassoApplicationSetters.inject(application, toggleSettingsStoreProvider.get());
    return application;
  }

  /**
   * Fills a SubscribeViewModel through setters rather than its constructor. Each setter overload
   * is picked by argument type, so every value lands in its matching field.
   */
  private SubscribeViewModel injectSubscribeViewModel(SubscribeViewModel model) {
    SubscribeViewModelInjector.inject(model, billingManagerProvider.get());
    SubscribeViewModelInjector.inject(model, purchaseManagerProvider.get());
    SubscribeViewModelInjector.inject(model, featureRepositoryProvider.get());
    SubscribeViewModelInjector.inject(model, advantageManagerProvider.get());
    SubscribeViewModelInjector.inject(model, couponBOProvider.get());
    SubscribeViewModelInjector.inject(model, subscriptionBoProvider.get());
    SubscribeViewModelInjector.inject(model, bannerRepositoryProvider.get());
    SubscribeViewModelInjector.inject(model, eventLoggerProvider.get());
    SubscribeViewModelInjector.inject(model, compositeEventSenderProvider.get());
    // Runs last so that it executes after all nine setters have run. Moving it earlier would run
    // it before the remaining dependencies are set.
    SubscribeViewModelInjector.injectInit(model);
    return model;
  }

  /**
   * Field-injection path for the easy-mode view model, using the same providers that its factory
   * receives in initializeProviders.
   */
  private EasyModeViewModel injectEasyModeViewModel(EasyModeViewModel model) {
    EasyModeViewModelInjector.inject(model, featureRepositoryProvider.get());
    EasyModeViewModelInjector.inject(model, easyModeRepositoryProvider.get());
    EasyModeViewModelInjector.inject(model, appPreferencesProvider.get());
    // Called after the three setters, so the init step runs with the feature repository, easy-mode
    // repository and preferences already in place.
    EasyModeViewModelInjector.injectInit(model);
    return model;
  }

  /**
   * Field-injection path for the music view model, taking user, pixel item, gallery, toggle
   * settings and purchase manager from their memoized providers.
   */
  private MusicPlayViewModel injectMusicPlayViewModel(MusicPlayViewModel model) {
    MusicPlayViewModelInjector.inject(model, userRepositoryProvider.get());
    MusicPlayViewModelInjector.inject(model, pixelItemRepositoryProvider.get());
    MusicPlayViewModelInjector.inject(model, galleryRepositoryProvider.get());
    MusicPlayViewModelInjector.inject(model, toggleSettingsStoreProvider.get());
    MusicPlayViewModelInjector.inject(model, purchaseManagerProvider.get());
    // Kept after the five setters for the same ordering reason as the other injectInit calls.
    MusicPlayViewModelInjector.injectInit(model);
    return model;
  }

  /**
   * Subcomponent for the Firebase instance-ID service. Its constructor keeps nothing and inject
   * sets nothing, so the service receives no dependencies from this graph.
   */
  private final class FirebaseServiceSubcomponent
      implements PicassoFirebaseInstanceIdServiceModule.Subcomponent {
    private FirebaseServiceSubcomponent(PicassoFirebaseInstanceIDService service) {}

    @Override
    public void inject(PicassoFirebaseInstanceIDService service) {}
  }

  /**
   * seedInstance must be called with a non-null service before build, or build throws.
   */
  private final class FirebaseServiceBuilder
      extends PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder {
    /**
     * Stays null until seedInstance runs; build checks it for that reason.
     */
    private PicassoFirebaseInstanceIDService service;

    @Override
    public void seedInstance(PicassoFirebaseInstanceIDService service) {
      // checkNotNull throws a NullPointerException on a null service, so this field is either
      // unset or non-null.
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public PicassoFirebaseInstanceIdServiceModule.Subcomponent build() {
      // Throws IllegalStateException when seedInstance was never called, because the field is
      // still null.
      Preconditions.checkBuilderRequirement(service, PicassoFirebaseInstanceIDService.class);
      // The service is handed to the subcomponent, which does not store it.
      return new FirebaseServiceSubcomponent(service);
    }
  }
}
