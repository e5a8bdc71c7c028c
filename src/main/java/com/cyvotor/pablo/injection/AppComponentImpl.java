package com.cyvotor.pablo.injection;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.api.ApiService;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.admob.AdmobApi;
import com.cyvotor.pablo.api.advantage.AdvantageApi;
import com.cyvotor.pablo.api.auth.AuthApi;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.banner.BannerApi;
import com.cyvotor.pablo.api.collection.CollectionApi;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.content.ContentApi;
import com.cyvotor.pablo.api.coupon.CouponApi;
import com.cyvotor.pablo.api.data.DataApi;
import com.cyvotor.pablo.api.feed.FeedApi;
import com.cyvotor.pablo.api.gallery.GalleryApi;
import com.cyvotor.pablo.api.itemproduct.ItemProductApi;
import com.cyvotor.pablo.api.mission.MissionApi;
import com.cyvotor.pablo.api.product.ProductApi;
import com.cyvotor.pablo.api.publish.PublishApi;
import com.cyvotor.pablo.api.settings.SettingsApi;
import com.cyvotor.pablo.api.subscription.SubscriptionApi;
import com.cyvotor.pablo.api.user.UserApi;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.api.user.UserService;
import com.cyvotor.pablo.base.AppState;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.BillingRepository;
import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.dao.ItemCacheDao;
import com.cyvotor.pablo.cache.dao.ListCacheDao;
import com.cyvotor.pablo.common.AppRepository;
import com.cyvotor.pablo.core.data.DataRepository;
import com.cyvotor.pablo.db.DatabaseHelper;
import com.cyvotor.pablo.di.module.SharedDependency;
import com.cyvotor.pablo.fragment.ImportFragment;
import com.cyvotor.pablo.manager.ResourceManager;
import com.cyvotor.pablo.manager.store.FileStore;
import com.cyvotor.pablo.manager.store.LocalStore;
import com.cyvotor.pablo.manager.store.PreferenceStore;
import com.cyvotor.pablo.model.ItemModelRepository;
import com.cyvotor.pablo.model.ItemModelStore;
import com.cyvotor.pablo.network.NetworkClient;
import com.cyvotor.pablo.network.NetworkService;
import com.cyvotor.pablo.network.http.HttpClientFactory;
import com.cyvotor.pablo.network.http.HttpInterceptor;
import com.cyvotor.pablo.pixel3d.Pixel3dLoader;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModel;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.pixelation.Pixelator;
import com.cyvotor.pablo.presentation.backup.BackupViewModel;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel;
import com.cyvotor.pablo.presentation.common.PresentationHelper;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel_Factory;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel_Factory3;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.presentation.gallery.PublishViewModelFactory;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementViewModel;
import com.cyvotor.pablo.presentation.more.MoreViewModel;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel;
import com.cyvotor.pablo.presentation.product.ProductViewModel;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModel;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModel;
import com.cyvotor.pablo.presentation.recommend.RecommendViewModel;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.review.ReviewViewModel;
import com.cyvotor.pablo.presentation.setting.SettingRepository;
import com.cyvotor.pablo.presentation.store.StoreViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel;
import com.cyvotor.pablo.recovery.RecoveryViewModel;
import com.cyvotor.pablo.snsauth.SnsAuthManager;
import com.cyvotor.pablo.task.Downloader;
import com.cyvotor.pablo.task.Importer;
import com.cyvotor.pablo.task.TaskQueue;
import com.cyvotor.pablo.task.TaskRunner;
import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.TopBannerViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Application-level injector: holds one Provider per binding and creates per-fragment
 * subcomponents, each fixed to the fragment instance it was built for.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {

  /**
   * Subcomponent for one sort-option dialog. The seed fragment is fixed at construction, and the
   * view model below is always created for that seed.
   */
  private final class GalleryCreatorSortOptionDialogFragmentSubcomponentImpl implements GalleryCreatorSortOptionDialogFragmentInjectorModule.GalleryCreatorSortOptionDialogFragmentSubcomponent {
    private final GalleryCreatorSortOptionDialogFragment seedInstance;

    private GalleryCreatorSortOptionDialogFragmentSubcomponentImpl(GalleryCreatorSortOptionDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Calls viewModelFactoryProvider.get() on every call, so that field must be assigned before
     * the first inject. The view model is keyed to seedInstance, not to the fragment passed to
     * inject, so inject must be given the seed fragment.
     */
    private GalleryCreatorViewModel getViewModel() {
      return GalleryCreatorViewModel_Factory.provideViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryCreatorSortOptionDialogFragment fragment) {
      injectGalleryCreatorSortOptionDialogFragment(fragment);
    }

    /**
     * Fills the fragment's members in order and returns the same instance, so the caller can chain
     * on the result.
     */
    private GalleryCreatorSortOptionDialogFragment injectGalleryCreatorSortOptionDialogFragment(
        GalleryCreatorSortOptionDialogFragment instance) {
      // Runs before the view model and helper are set, so neither is in place yet when this call
      // receives the fragment.
      dagger.android.a.e.a(instance, AppComponentImpl.this.dispatchingAndroidInjectorOfObject());
      GalleryCreatorSortOptionDialogFragment_MembersInjector.setViewModel(instance, getViewModel());
      // The helper comes from importerProvider, so that field must also be assigned before the
      // first inject.
      GalleryCreatorSortOptionDialogFragment_MembersInjector.setHelper(instance, importerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one "more" dialog. The seed is fixed at construction, and the publish view
   * model is created for that seed.
   */
  private final class GalleryMyItemMoreDialogFragmentSubcomponentImpl implements GalleryMyItemMoreDialogFragmentInjectorModule.GalleryMyItemMoreDialogFragmentSubcomponent {
    private final GalleryMyItemMoreDialogFragment seedInstance;

    private GalleryMyItemMoreDialogFragmentSubcomponentImpl(GalleryMyItemMoreDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The factory is read on every call, so viewModelFactoryProvider must be assigned before
     * inject runs. The result is tied to seedInstance, not to the inject argument.
     */
    private PublishViewModel getPublishViewModel() {
      return PublishViewModelFactory.providePublishViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryMyItemMoreDialogFragment fragment) {
      injectGalleryMyItemMoreDialogFragment(fragment);
    }

    /**
     * Unlike the sort-option dialog and the gallery fragment, this dialog gets no dispatching
     * injector, only the three members set here.
     */
    private GalleryMyItemMoreDialogFragment injectGalleryMyItemMoreDialogFragment(
        GalleryMyItemMoreDialogFragment instance) {
      GalleryMyItemMoreDialogFragmentMembersInjector.injectViewModel(instance, getPublishViewModel());
      // Both this member and the one below come from application-level providers, so
      // importerProvider and downloaderProvider must be assigned before the first inject.
      GalleryMyItemMoreDialogFragmentMembersInjector.injectAnalytics(instance, importerProvider.get());
      GalleryMyItemMoreDialogFragmentMembersInjector.injectRouter(instance, downloaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the "more" dialog subcomponent. seedInstance must be called before build.
   */
  private final class GalleryMyItemMoreDialogFragmentInject_GalleryMyItemMoreDialogFragmentSubcomponent_Builder extends GalleryMyItemMoreDialogFragmentInjectorModule.GalleryMyItemMoreDialogFragmentSubcomponent.Builder {
    private GalleryMyItemMoreDialogFragment seedInstance;

    @Override
    public void seedInstance(GalleryMyItemMoreDialogFragment fragment) {
      // Null is rejected here with a NullPointerException, so a null fragment never reaches build.
      // A second call replaces the earlier seed.
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryMyItemMoreDialogFragmentInjectorModule.GalleryMyItemMoreDialogFragmentSubcomponent build() {
      // Throws IllegalStateException if seedInstance was never called. Each build returns a new
      // subcomponent over the current seed, so building twice gives two subcomponents for the same
      // fragment.
      Preconditions.checkBuilderRequirement(seedInstance, GalleryMyItemMoreDialogFragment.class);
      return new GalleryMyItemMoreDialogFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for the recent-gallery fragment subcomponent. It follows the same rules: seed first, a
   * null seed is rejected, and build without a seed throws.
   */
  private final class GalleryRecentFragmentInjector_ContributeGalleryRecentFragment$app_release_GalleryRecentFragmentSubcomponent_Builder extends GalleryRecentFragmentInjectorModule.GalleryRecentFragmentSubcomponent.Builder {
    private GalleryRecentFragment seedInstance;

    @Override
    public void seedInstance(GalleryRecentFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryRecentFragmentInjectorModule.GalleryRecentFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GalleryRecentFragment.class);
      return new GalleryRecentFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for the popular-gallery fragment subcomponent. A non-null seed is required before
   * build.
   */
  private final class GalleryPopularFragmentInject_ContributeGalleryPopularFragment$app_release_GalleryPopularFragmentSubcomponent_Builder extends GalleryPopularFragmentInjectorModule.GalleryPopularFragmentSubcomponent.Builder {
    private GalleryPopularFragment seedInstance;

    @Override
    public void seedInstance(GalleryPopularFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryPopularFragmentInjectorModule.GalleryPopularFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GalleryPopularFragment.class);
      return new GalleryPopularFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for one gallery fragment. The overall view model is created for the seed fragment
   * given at construction.
   */
  private final class GalleryFragmentSubcomponentImpl implements GalleryFragmentInjectorModule.GalleryFragmentSubcomponent {
    private final GalleryFragment seedInstance;

    private GalleryFragmentSubcomponentImpl(GalleryFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Reads viewModelFactoryProvider on each call, so injecting before that field is assigned
     * throws NullPointerException.
     */
    private GalleryOverallViewModel getGalleryOverallViewModel() {
      return GalleryOverallViewModel_Factory3.provideViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryFragment fragment) {
      injectGalleryFragment(fragment);
    }

    /**
     * The dispatching injector is handed over first and the view model after. The same instance is
     * returned.
     */
    private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
      dagger.android.a.i.a(instance, AppComponentImpl.this.dispatchingAndroidInjectorOfObject());
      GalleryFragment_MembersInjector.setViewModel(instance, getGalleryOverallViewModel());
      return instance;
    }
  }

  /**
   * Builder for the import fragment subcomponent. build throws IllegalStateException unless a
   * non-null fragment was seeded first.
   */
  private final class ImportFragmentInjector_ImportFragmentSubcomponent_Builder extends ImportFragmentInjectorModule.ImportFragmentSubcomponent.Builder {
    private ImportFragment seedInstance;

    @Override
    public void seedInstance(ImportFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public ImportFragmentInjectorModule.ImportFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ImportFragment.class);
      return new ImportFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Static, so it needs no enclosing component. It is the entry point that supplies the
   * application before any AppComponentImpl exists.
   */
  private static final class ApplicationComponentBuilder extends PicassoApplicationSubcomponent.Builder {
    private PicassoApplication application;

    @Override
    public void seedInstance(PicassoApplication application) {
      // A null application fails here with a NullPointerException, not later at build time.
      this.application = Preconditions.checkNotNull(application);
    }

    @Override
    public PicassoApplicationSubcomponent build() {
      // Throws IllegalStateException when seedInstance was never called. Each build creates a
      // separate AppComponentImpl with its own set of providers.
      Preconditions.checkBuilderRequirement(application, PicassoApplication.class);
      return new AppComponentImpl(application);
    }
  }

  /**
   * The fields below are not final. Each must be assigned before its get() is first called, or
   * that call throws NullPointerException.
   */
  private Provider<InjectorModule89.Subcomponent.Builder> injectorModule89BuilderProvider;
  private Provider<InjectorModule65.Subcomponent.Builder> injectorModule65BuilderProvider;
  private Provider<InjectorModule86.Subcomponent.Builder> injectorModule86BuilderProvider;
  private Provider<InjectorModule93.Subcomponent.Builder> injectorModule93BuilderProvider;
  private Provider<InjectorModule85.Subcomponent.Builder> injectorModule85BuilderProvider;
  private Provider<InjectorModule79.Subcomponent.Builder> injectorModule79BuilderProvider;
  private Provider<InjectorModule80.Subcomponent.Builder> injectorModule80BuilderProvider;
  private Provider<InjectorModule45.Subcomponent.Builder> injectorModule45BuilderProvider;
  private Provider<InjectorModule46.Subcomponent.Builder> injectorModule46BuilderProvider;
  private Provider<InjectorModule47.Subcomponent.Builder> injectorModule47BuilderProvider;
  private Provider<InjectorModule48.Subcomponent.Builder> injectorModule48BuilderProvider;
  private Provider<InjectorModule70.Subcomponent.Builder> injectorModule70BuilderProvider;
  private Provider<InjectorModule54.Subcomponent.Builder> injectorModule54BuilderProvider;
  private Provider<InjectorModule102.Subcomponent.Builder> injectorModule102BuilderProvider;
  private Provider<InjectorModule73.Subcomponent.Builder> injectorModule73BuilderProvider;
  private Provider<InjectorModule66.Subcomponent.Builder> injectorModule66BuilderProvider;
  private Provider<InjectorModule42.Subcomponent.Builder> injectorModule42BuilderProvider;
  private Provider<InjectorModule43.Subcomponent.Builder> injectorModule43BuilderProvider;
  private Provider<InjectorModule49.Subcomponent.Builder> injectorModule49BuilderProvider;
  private Provider<InjectorModule63.Subcomponent.Builder> injectorModule63BuilderProvider;
  private Provider<InjectorModule69.Subcomponent.Builder> injectorModule69BuilderProvider;
  private Provider<InjectorModule75.Subcomponent.Builder> injectorModule75BuilderProvider;
  private Provider<InjectorModule52.Subcomponent.Builder> injectorModule52BuilderProvider;
  private Provider<ImportFragmentInjectorModule.ImportFragmentSubcomponent.Builder> importFragmentBuilderProvider;
  private Provider<InjectorModule81.Subcomponent.Builder> injectorModule81BuilderProvider;
  private Provider<InjectorModule71.Subcomponent.Builder> injectorModule71BuilderProvider;
  private Provider<InjectorModule21.Subcomponent.Builder> injectorModule21BuilderProvider;
  private Provider<InjectorModule74.Subcomponent.Builder> injectorModule74BuilderProvider;
  private Provider<InjectorModule90.Subcomponent.Builder> injectorModule90BuilderProvider;
  private Provider<InjectorModule67.Subcomponent.Builder> injectorModule67BuilderProvider;
  private Provider<InjectorModule68.Subcomponent.Builder> injectorModule68BuilderProvider;
  private Provider<InjectorModule88.Subcomponent.Builder> injectorModule88BuilderProvider;
  private Provider<InjectorModule53.Subcomponent.Builder> injectorModule53BuilderProvider;
  private Provider<InjectorModule87.Subcomponent.Builder> injectorModule87BuilderProvider;
  private Provider<InjectorModule91.Subcomponent.Builder> injectorModule91BuilderProvider;
  private Provider<InjectorModule103.Subcomponent.Builder> injectorModule103BuilderProvider;
  private Provider<InjectorModule97.Subcomponent.Builder> injectorModule97BuilderProvider;
  private Provider<InjectorModule112.Subcomponent.Builder> injectorModule112BuilderProvider;
  private Provider<InjectorModule111.Subcomponent.Builder> injectorModule111BuilderProvider;
  /**
   * Application-level bindings. The nested subcomponents reach them through AppComponentImpl.this,
   * so they are shared by every fragment injected from this component.
   */
  private Provider<PicassoApplication> picassoApplicationProvider;
  private Provider<Context> contextProvider;
  private Provider<AppDatabase> appDatabaseProvider;
  private Provider<SnsAuthManager> snsAuthManagerProvider;
  private Provider<UserApi> userApiProvider;
  private Provider<ApiClient> apiClientProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<HttpInterceptor> httpInterceptorProvider;
  private Provider<HttpClientFactory> httpClientFactoryProvider;
  private Provider<NetworkClient> networkClientProvider;
  private Provider<NetworkService> networkServiceProvider;
  private Provider<Application> applicationProvider;
  private Provider<ResourceManager> resourceManagerProvider;
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<InjectorModule72.Subcomponent.Builder> injectorModule72BuilderProvider;
  private Provider<InjectorModule51.Subcomponent.Builder> injectorModule51BuilderProvider;
  private Provider<InjectorModule44.Subcomponent.Builder> injectorModule44BuilderProvider;
  private Provider<InjectorModule98.Subcomponent.Builder> injectorModule98BuilderProvider;
  private Provider<InjectorModule92.Subcomponent.Builder> injectorModule92BuilderProvider;
  private Provider<InjectorModule94.Subcomponent.Builder> injectorModule94BuilderProvider;
  private Provider<InjectorModule96.Subcomponent.Builder> injectorModule96BuilderProvider;
  private Provider<InjectorModule95.Subcomponent.Builder> injectorModule95BuilderProvider;
  private Provider<InjectorModule101.Subcomponent.Builder> injectorModule101BuilderProvider;
  private Provider<InjectorModule99.Subcomponent.Builder> injectorModule99BuilderProvider;
  private Provider<InjectorModule77.Subcomponent.Builder> injectorModule77BuilderProvider;
  private Provider<InjectorModule76.Subcomponent.Builder> injectorModule76BuilderProvider;
  private Provider<InjectorModule78.Subcomponent.Builder> injectorModule78BuilderProvider;
  private Provider<InjectorModule50.Subcomponent.Builder> injectorModule50BuilderProvider;
  private Provider<InjectorModule100.Subcomponent.Builder> injectorModule100BuilderProvider;
  private Provider<InjectorModule82.Subcomponent.Builder> injectorModule82BuilderProvider;
  private Provider<GalleryFragmentInjectorModule.GalleryFragmentSubcomponent.Builder> galleryFragmentBuilderProvider;
  private Provider<GalleryPopularFragmentInjectorModule.GalleryPopularFragmentSubcomponent.Builder> galleryPopularFragmentBuilderProvider;
  private Provider<GalleryRecentFragmentInjectorModule.GalleryRecentFragmentSubcomponent.Builder> galleryRecentFragmentBuilderProvider;
  private Provider<InjectorModule57.Subcomponent.Builder> injectorModule57BuilderProvider;
  private Provider<InjectorModule83.Subcomponent.Builder> injectorModule83BuilderProvider;
  private Provider<InjectorModule84.Subcomponent.Builder> injectorModule84BuilderProvider;
  private Provider<InjectorModule62.Subcomponent.Builder> injectorModule62BuilderProvider;
  private Provider<GalleryMyItemMoreDialogFragmentInjectorModule.GalleryMyItemMoreDialogFragmentSubcomponent.Builder> galleryMyItemMoreDialogFragmentBuilderProvider;
  private Provider<InjectorModule61.Subcomponent.Builder> injectorModule61BuilderProvider;
  private Provider<GalleryCreatorSortOptionDialogFragmentInjectorModule.GalleryCreatorSortOptionDialogFragmentSubcomponent.Builder> galleryCreatorSortOptionDialogFragmentBuilderProvider;
  private Provider<InjectorModule8.Subcomponent.Builder> injectorModule8BuilderProvider;
  private Provider<DataApi> dataApiProvider;
  private Provider<ProductApi> productApiProvider;
  private Provider<AdmobApi> admobApiProvider;
  private Provider<CollectionRepository> collectionRepositoryProvider;
  private Provider<CollectionApi> collectionApiProvider;
  private Provider<ContentApi> contentApiProvider;
  private Provider<PublishApi> publishApiProvider;
  private Provider<AuthApi> authApiProvider;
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
  private Provider<AppRepository> appRepositoryProvider;
  private Provider<Pixel2dViewModel> pixel2dViewModelProvider;
  private Provider<ReplayViewModel> replayViewModelProvider;
  private Provider<MoreViewModel> moreViewModelProvider;
  private Provider<AchievementViewModel> achievementViewModelProvider;
  private Provider<BackupViewModel> backupViewModelProvider;
  private Provider<CouponViewModel> couponViewModelProvider;
  private Provider<ArtworkViewModel> artworkViewModelProvider;
  private Provider<FileStore> fileStoreProvider;
  private Provider<LocalStore> localStoreProvider;
  private Provider<MissionApi> missionApiProvider;
  private Provider<DataRepository> dataRepositoryProvider;
  private Provider<AdvantageApi> advantageApiProvider;
  private Provider<AccountBO> accountBOProvider;
  private Provider<CouponApi> couponApiProvider;
  private Provider<AchievementCollector> achievementCollectorProvider;
  private Provider<AppState> appStateProvider;
  private Provider<TaskQueue> taskQueueProvider;
  private Provider<TaskRunner> taskRunnerProvider;
  private Provider<SubscriptionApi> subscriptionApiProvider;
  private Provider<SettingsApi> settingsApiProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<UserService> userServiceProvider;
  private Provider<BackupApi> backupApiProvider;
  private Provider<SettingRepository> settingRepositoryProvider;
  private Provider<SettingViewModel> settingViewModelProvider;
  private Provider<LoginViewModel> loginViewModelProvider;
  private Provider<SharedDependency> sharedDependencyProvider;
  private Provider<BillingManager> billingManagerProvider;
  private Provider<BillingRepository> billingRepositoryProvider;
  private Provider<DatabaseHelper> databaseHelperProvider;
  private Provider<BannerApi> bannerApiProvider;
  private Provider<FeedApi> feedApiProvider;
  private Provider<ItemProductApi> itemProductApiProvider;
  private Provider<InjectorModule11.Subcomponent.Builder> injectorModule11BuilderProvider;
  private Provider<EasyModeViewModel> easyModeViewModelProvider;
  private Provider<SimpleBackupViewModel> simpleBackupViewModelProvider;
  private Provider<RecoveryViewModel> recoveryViewModelProvider;
  private Provider<UnlimitedPreviewViewModel> unlimitedPreviewViewModelProvider;
  private Provider<MusicPlayViewModel> musicPlayViewModelProvider;
  /**
   * Maps each ViewModel class to the Provider that creates it. A lookup for a class with no entry
   * returns null.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMapProvider;
  /**
   * Read by every view-model getter in the nested subcomponents, so it must be assigned before any
   * fragment is injected.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  /**
   * Read by two of the nested subcomponents, so it must be assigned before the sort-option or
   * "more" dialog is injected.
   */
  private Provider<Importer> importerProvider;
  private Provider<ItemModelStore> itemModelStoreProvider;
  private Provider<ItemModelRepository> itemModelRepositoryProvider;
  /**
   * Read when the "more" dialog is injected, so it must be assigned before then.
   */
  private Provider<Downloader> downloaderProvider;
  private Provider<Pixelator> pixelatorProvider;
  private Provider<PixelationViewModel> pixelationViewModelProvider;
  private Provider<ImportViewModel> importViewModelProvider;
  private Provider<Pixel3dLoader> pixel3dLoaderProvider;
  private Provider<Pixel3dViewModel> pixel3dViewModelProvider;
  private Provider<Pixel3dReplayViewModel> pixel3dReplayViewModelProvider;
  private Provider<PurchaseInduceViewModel> purchaseInduceViewModelProvider;
  private Provider<BannerViewModel> bannerViewModelProvider;
  private Provider<TopBannerViewModel> topBannerViewModelProvider;
  private Provider<TutorialViewModel> tutorialViewModelProvider;
  private Provider<TutorialCompleteViewModel> tutorialCompleteViewModelProvider;
  private Provider<PixelationListViewModel> pixelationListViewModelProvider;
  private Provider<InMemoryDatabase> inMemoryDatabaseProvider;
  private Provider<CacheDao> cacheDaoProvider;
  private Provider<ItemCacheDao> itemCacheDaoProvider;
  private Provider<ListCacheDao> listCacheDaoProvider;
  private Provider<GalleryApi> galleryApiProvider;
  private Provider<GalleryLikeViewModel> galleryLikeViewModelProvider;
  private Provider<PublishViewModel> publishViewModelProvider;
  private Provider<GalleryOverallViewModel> galleryOverallViewModelProvider;
  private Provider<GalleryPopularViewModel> galleryPopularViewModelProvider;
  private Provider<GalleryRecentViewModel> galleryRecentViewModelProvider;
  private Provider<GalleryCreatorViewModel> galleryCreatorViewModelProvider;
  private Provider<PublishProcessViewModel> publishProcessViewModelProvider;
  private Provider<ReviewViewModel> reviewViewModelProvider;
  private Provider<PresentationHelper> presentationHelperProvider;
  private Provider<InjectorModule23.Subcomponent.Builder> injectorModule23BuilderProvider;
  private Provider<InjectorModule17.Subcomponent.Builder> injectorModule17BuilderProvider;
  private Provider<InjectorModule13.Subcomponent.Builder> injectorModule13BuilderProvider;
  private Provider<InjectorModule2.Subcomponent.Builder> injectorModule2BuilderProvider;
  private Provider<InjectorModule3.Subcomponent.Builder> injectorModule3BuilderProvider;
  private Provider<InjectorModule4.Subcomponent.Builder> injectorModule4BuilderProvider;
  private Provider<InjectorModule9.Subcomponent.Builder> injectorModule9BuilderProvider;
  private Provider<InjectorModule24.Subcomponent.Builder> injectorModule24BuilderProvider;
  private Provider<InjectorModule1.Subcomponent.Builder> injectorModule1BuilderProvider;
}
