/*
 * Injects dependencies into the app's activities and fragments through Dagger Android
 * subcomponents, with a builder and an implementation class for most screens. A builder receives
 * the screen object through seedInstance, which rejects null, and its build() fails unless a seed
 * was set, so seedInstance must be called before build(). An implementation's inject method fills
 * the screen's fields through that screen's MembersInjector helpers. Most activity injections
 * first set the support and framework fragment injectors from the outer component, then add view
 * models, Glide request managers or repositories. View models come from module factory methods
 * that combine the seed with a ViewModelFactory taken from the outer component's provider, while
 * repositories and managers come straight from the outer component's Provider fields.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.Dispatch3dActivity_MembersInjector;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.PixelationActivity_MembersInjector;
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.cyvotor.pablo.SplashDialogFragmentActivity;
import com.cyvotor.pablo.UnlimitedPreviewActivity;
import com.cyvotor.pablo.UnlimitedPreviewActivity_MembersInjector;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.dispatch.DispatchRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.common.ProfileStore;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.model.GalleryDataModel;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment_MembersInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelModule;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.category.RecommendedItemsActivity;
import com.cyvotor.pablo.presentation.category.RecommendedItemsActivity_MembersInjector;
import com.cyvotor.pablo.presentation.category.WeeklyBestActivity;
import com.cyvotor.pablo.presentation.category.WeeklyBestActivity_MembersInjector;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment_MembersInjector;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelModule;
import com.cyvotor.pablo.presentation.easydebug.EasyDebugActivity;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivity;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivity_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity_MembersInjector;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModelModule;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity_MembersInjector;
import com.cyvotor.pablo.presentation.setting.ProfileSettingViewModelModule;
import com.cyvotor.pablo.presentation.setting.PromotionInputActivity;
import com.cyvotor.pablo.presentation.setting.PromotionInputActivity_MembersInjector;
import com.cyvotor.pablo.presentation.setting.SettingFragment;
import com.cyvotor.pablo.recovery.RecoveryActivity;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Top-level component for the application; the inner classes reach its Provider fields and its
 * fragment injector methods through AppComponentImpl.this, so every subcomponent built here
 * depends on this instance.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  /**
   * Provider of builders for the activity subcomponent declared in ActivityInjectorModule.
   */
  private Provider<ActivityInjectorModule.ActivitySubcomponent.Builder> activitySubcomponentBuilderProvider;

  /**
   * Provider of builders for the binding subcomponent declared in ActivityBindingModule.
   */
  private Provider<ActivityBindingModule.ActivityBindingSubcomponent.Builder> bindingSubcomponentBuilderProvider;

  /**
   * Read only when injecting RecommendedItemsActivity, with get() called once per injection.
   */
  private Provider<UserRepository> userRepository;

  /**
   * Read by two injections, UnlimitedPreviewActivity and PromotionInputActivity, each calling
   * get() while it injects.
   */
  private Provider<BillingManager> billingManagerProvider;

  /**
   * Every view model getter in the inner classes calls get() on this provider each time it runs,
   * so GalleryCreatorActivity, which needs two view models, calls it twice per injection.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Supplies the profile store to both GalleryCreatorActivity and ProfileSettingActivity.
   */
  private Provider<ProfileStore> profileStoreProvider;

  /**
   * Read only by the GalleryCreatorActivity injection.
   */
  private Provider<GalleryDataModel> galleryDataModelProvider;

  private Provider<GalleryLikeViewModel> galleryLikeViewModelProvider;

  private Provider<PublishViewModel> publishViewModelProvider;

  /**
   * Injected into PromotionInputActivity as its CouponBO.
   */
  private Provider<CouponBO> couponApi;

  /**
   * Injected into Dispatch3dActivity as its AdsTimestamps.
   */
  private Provider<AdsTimestamps> adApi;

  /**
   * Injected into Dispatch3dActivity alongside the AdsTimestamps from adApi.
   */
  private Provider<DispatchRepository> dispatchRepositoryProvider;

  /**
   * Injects one BannerDialogFragment; it keeps the fragment it was built for, because both the
   * request manager and the view model are derived from that fragment.
   */
  private final class BannerDialogFragmentSubcomponentImpl implements BannerDialogFragmentInjectorModule.BannerDialogFragmentSubcomponent {
    private final BannerDialogFragment seedInstance;

    private BannerDialogFragmentSubcomponentImpl(BannerDialogFragment fragment) {
      seedInstance = fragment;
    }

    /**
     * Builds a RequestManager from the seed fragment on each call; injectBannerDialogFragment
     * calls it once per injection.
     */
    private RequestManager getRequestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(seedInstance);
    }

    /**
     * Asks BannerViewModelModule for the view model tied to the seed fragment, passing the current
     * ViewModelFactory. It uses seedInstance, not the fragment handed to inject, so injecting a
     * different fragment would give it the seed's view model.
     */
    private BannerViewModel getBannerViewModel() {
      return BannerViewModelModule.provideBannerViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BannerDialogFragment fragment) {
      // The fragment returned by the helper is the same object that was passed in, so discarding
      // it loses nothing.
      injectBannerDialogFragment(fragment);
    }

    /**
     * Runs the base fragment step first, passing the fragment and the outer component's
     * supportFragmentInjector() to dagger.android.a.e.a, then sets the request manager and finally
     * the view model.
     */
    private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment fragment) {
      dagger.android.a.e.a(fragment, AppComponentImpl.this.supportFragmentInjector());
      BannerDialogFragment_MembersInjector.injectRequestManager(fragment, getRequestManager());
      BannerDialogFragment_MembersInjector.injectViewModel(fragment, getBannerViewModel());
      return fragment;
    }
  }

  /**
   * Collects the MyItemGridFragment to inject and turns it into a subcomponent; seedInstance has
   * to be called before build().
   */
  private final class MyItemGridFragmentSubcomponentBuilder extends MyItemGridFragmentInjectorModule.MyItemGridFragmentSubcomponent.Builder {
    private MyItemGridFragment seedInstance;

    @Override
    public void seedInstance(MyItemGridFragment fragment) {
      // checkNotNull throws NullPointerException at once for a null fragment, so null is rejected
      // here rather than later in build().
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public MyItemGridFragmentInjectorModule.MyItemGridFragmentSubcomponent build() {
      // Throws IllegalStateException naming MyItemGridFragment when seedInstance was never called,
      // for example when build() is the first call.
      Preconditions.checkBuilderRequirement(seedInstance, MyItemGridFragment.class);
      return new MyItemGridFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Follows the banner pattern without a request manager: after the base fragment step only the
   * coupon view model is set.
   */
  private final class CouponDialogFragmentSubcomponentImpl implements CouponDialogFragmentInjectorModule.CouponDialogFragmentSubcomponent {
    private final CouponDialogFragment seedInstance;

    private CouponDialogFragmentSubcomponentImpl(CouponDialogFragment fragment) {
      seedInstance = fragment;
    }

    /**
     * Derived from the seed fragment, not from the argument to inject, with a fresh get() on the
     * ViewModelFactory provider for each call.
     */
    private CouponViewModel getCouponViewModel() {
      return CouponViewModelModule.provideCouponViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CouponDialogFragment fragment) {
      injectCouponDialogFragment(fragment);
    }

    private CouponDialogFragment injectCouponDialogFragment(CouponDialogFragment fragment) {
      // The base fragment step runs before the view model is set, in the same order as the banner
      // injection.
      dagger.android.a.e.a(fragment, AppComponentImpl.this.supportFragmentInjector());
      CouponDialogFragment_MembersInjector.injectViewModel(fragment, getCouponViewModel());
      return fragment;
    }
  }

  /**
   * Builder for BackupFragment; a second seedInstance call replaces the first, and build() uses
   * whichever fragment was set last.
   */
  private final class BackupFragmentSubcomponentBuilder extends BackupFragmentInjectorModule.BackupFragmentSubcomponent.Builder {
    private BackupFragment seedInstance;

    @Override
    public void seedInstance(BackupFragment fragment) {
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public BackupFragmentInjectorModule.BackupFragmentSubcomponent build() {
      // Fails with IllegalStateException when no BackupFragment was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, BackupFragment.class);
      return new BackupFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for AchievementFragment with the same null and missing-seed checks as the other
   * fragment builders.
   */
  private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentInjectorModule.AchievementFragmentSubcomponent.Builder {
    private AchievementFragment seedInstance;

    @Override
    public void seedInstance(AchievementFragment fragment) {
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public AchievementFragmentInjectorModule.AchievementFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AchievementFragment.class);
      return new AchievementFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for CollectionListFragment; build() passes the stored fragment to the subcomponent's
   * constructor.
   */
  private final class CollectionListFragmentSubcomponentBuilder extends CollectionListFragmentInjectorModule.CollectionListFragmentSubcomponent.Builder {
    private CollectionListFragment seedInstance;

    @Override
    public void seedInstance(CollectionListFragment fragment) {
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public CollectionListFragmentInjectorModule.CollectionListFragmentSubcomponent build() {
      // A missing seed surfaces here as IllegalStateException, since seedInstance has already
      // refused null.
      Preconditions.checkBuilderRequirement(seedInstance, CollectionListFragment.class);
      return new CollectionListFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for AchievementActivity, the activity counterpart of the AchievementFragment builder
   * above.
   */
  private final class AchievementActivitySubcomponentBuilder extends AchievementActivityInjectorModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity seedInstance;

    @Override
    public void seedInstance(AchievementActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public AchievementActivityInjectorModule.AchievementActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AchievementActivity.class);
      return new AchievementActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Static, unlike the other builders, because it has no outer component to reach; its build() is
   * what creates the AppComponentImpl that all the other inner classes belong to.
   */
  private static final class PicassoApplicationSubcomponentBuilder extends PicassoApplicationSubcomponent.Builder {
    private PicassoApplication seedInstance;

    @Override
    public void seedInstance(PicassoApplication application) {
      // Rejects a null application immediately, so build() can only fail for a missing seed.
      seedInstance = Preconditions.checkNotNull(application);
    }

    @Override
    public PicassoApplicationSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PicassoApplication.class);
      // Each build() call creates a new top-level component from the stored application; calling
      // it twice gives two separate components.
      return new AppComponentImpl(seedInstance);
    }
  }

  /**
   * Builder for SettingFragment; build() wraps the stored fragment in its subcomponent.
   */
  private final class SettingFragmentSubcomponentBuilder extends SettingFragmentInjectorModule.SettingFragmentSubcomponent.Builder {
    private SettingFragment seedInstance;

    @Override
    public void seedInstance(SettingFragment fragment) {
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SettingFragmentInjectorModule.SettingFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SettingFragment.class);
      return new SettingFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * The activity is accepted but not kept, because its only injected members, the two fragment
   * injectors, come from the outer component rather than from the activity.
   */
  private final class SplashDialogFragmentActivitySubcomponentImpl implements SplashDialogFragmentActivityInjectorModule.SplashDialogFragmentActivitySubcomponent {
    private SplashDialogFragmentActivitySubcomponentImpl(SplashDialogFragmentActivity activity) {}

    @Override
    public void inject(SplashDialogFragmentActivity activity) {
      injectSplashDialogFragmentActivity(activity);
    }

    private SplashDialogFragmentActivity injectSplashDialogFragmentActivity(SplashDialogFragmentActivity activity) {
      // Support fragment injector first, framework fragment injector second; these two calls open
      // every activity injection below except PixelationActivity's.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for SplashDialogFragmentActivity; it still requires a non-null seed even though the
   * subcomponent's constructor does not store it.
   */
  private final class SplashDialogFragmentActivitySubcomponentBuilder extends SplashDialogFragmentActivityInjectorModule.SplashDialogFragmentActivitySubcomponent.Builder {
    private SplashDialogFragmentActivity seedInstance;

    @Override
    public void seedInstance(SplashDialogFragmentActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public SplashDialogFragmentActivityInjectorModule.SplashDialogFragmentActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SplashDialogFragmentActivity.class);
      return new SplashDialogFragmentActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Keeps the activity because its view model is derived from it; the billing manager comes from
   * the outer component instead.
   */
  private final class UnlimitedPreviewActivitySubcomponentImpl implements UnlimitedPreviewActivityInjectorModule.UnlimitedPreviewActivitySubcomponent {
    private final UnlimitedPreviewActivity seedInstance;

    private UnlimitedPreviewActivitySubcomponentImpl(UnlimitedPreviewActivity activity) {
      seedInstance = activity;
    }

    private UnlimitedPreviewViewModel getUnlimitedPreviewViewModel() {
      // Combines the seed activity with the ViewModelFactory from the outer provider to obtain the
      // preview view model.
      return UnlimitedPreviewViewModelModule.provideUnlimitedPreviewViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(UnlimitedPreviewActivity activity) {
      injectUnlimitedPreviewActivity(activity);
    }

    /**
     * Sets the base activity's fragment injectors, then the view model, then the billing manager
     * read from billingManagerProvider at this moment.
     */
    private UnlimitedPreviewActivity injectUnlimitedPreviewActivity(UnlimitedPreviewActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      UnlimitedPreviewActivity_MembersInjector.injectViewModel(activity, getUnlimitedPreviewViewModel());
      UnlimitedPreviewActivity_MembersInjector.injectBillingManager(activity, AppComponentImpl.this.billingManagerProvider.get());
      return activity;
    }
  }

  /**
   * Builder for UnlimitedPreviewActivity; a null activity fails in seedInstance, an absent one in
   * build().
   */
  private final class UnlimitedPreviewActivitySubcomponentBuilder extends UnlimitedPreviewActivityInjectorModule.UnlimitedPreviewActivitySubcomponent.Builder {
    private UnlimitedPreviewActivity seedInstance;

    @Override
    public void seedInstance(UnlimitedPreviewActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public UnlimitedPreviewActivityInjectorModule.UnlimitedPreviewActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, UnlimitedPreviewActivity.class);
      return new UnlimitedPreviewActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects RecommendedItemsActivity with a category view model and the user repository.
   */
  private final class RecommendedItemsActivitySubcomponentImpl implements RecommendedItemsActivityInjectorModule.RecommendedItemsActivitySubcomponent {
    private final RecommendedItemsActivity seedInstance;

    private RecommendedItemsActivitySubcomponentImpl(RecommendedItemsActivity activity) {
      seedInstance = activity;
    }

    private CategoryViewModel getCategoryViewModel() {
      // Same CategoryViewModel type as the weekly best screen, but obtained through
      // RecommendedItemsViewModelModule with this activity as the seed.
      return RecommendedItemsViewModelModule.provideCategoryViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(RecommendedItemsActivity activity) {
      injectRecommendedItemsActivity(activity);
    }

    /**
     * After the two fragment injectors it sets the view model, then the user repository from the
     * outer component's userRepository provider.
     */
    private RecommendedItemsActivity injectRecommendedItemsActivity(RecommendedItemsActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      RecommendedItemsActivity_MembersInjector.injectViewModel(activity, getCategoryViewModel());
      RecommendedItemsActivity_MembersInjector.injectUserRepository(activity, AppComponentImpl.this.userRepository.get());
      return activity;
    }
  }

  /**
   * Builder for RecommendedItemsActivity, using the same two checks as the other builders.
   */
  private final class RecommendedItemsActivitySubcomponentBuilder extends RecommendedItemsActivityInjectorModule.RecommendedItemsActivitySubcomponent.Builder {
    private RecommendedItemsActivity seedInstance;

    @Override
    public void seedInstance(RecommendedItemsActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public RecommendedItemsActivityInjectorModule.RecommendedItemsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RecommendedItemsActivity.class);
      return new RecommendedItemsActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects WeeklyBestActivity; like the recommended items screen it needs a CategoryViewModel but
   * nothing else beyond the fragment injectors.
   */
  private final class WeeklyBestActivitySubcomponentImpl implements WeeklyBestActivityInjectorModule.WeeklyBestActivitySubcomponent {
    private final WeeklyBestActivity seedInstance;

    private WeeklyBestActivitySubcomponentImpl(WeeklyBestActivity activity) {
      seedInstance = activity;
    }

    private CategoryViewModel getCategoryViewModel() {
      // Goes through WeeklyBestViewModelModule, so this screen and the recommended items screen
      // can each get their view model from a different module method.
      return WeeklyBestViewModelModule.provideCategoryViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(WeeklyBestActivity activity) {
      injectWeeklyBestActivity(activity);
    }

    /**
     * Sets only the fragment injectors and the view model; no repository is injected here.
     */
    private WeeklyBestActivity injectWeeklyBestActivity(WeeklyBestActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      WeeklyBestActivity_MembersInjector.injectViewModel(activity, getCategoryViewModel());
      return activity;
    }
  }

  /**
   * Builder for WeeklyBestActivity; build() returns a subcomponent holding the stored activity.
   */
  private final class WeeklyBestActivitySubcomponentBuilder extends WeeklyBestActivityInjectorModule.WeeklyBestActivitySubcomponent.Builder {
    private WeeklyBestActivity seedInstance;

    @Override
    public void seedInstance(WeeklyBestActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public WeeklyBestActivityInjectorModule.WeeklyBestActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, WeeklyBestActivity.class);
      return new WeeklyBestActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Unlike the other activity subcomponents here, its inject sets only the subscribe view model
   * and no fragment injectors.
   */
  private final class PixelationActivitySubcomponentImpl implements PixelationActivityInjectorModule.PixelationActivitySubcomponent {
    private final PixelationActivity seedInstance;

    private PixelationActivitySubcomponentImpl(PixelationActivity activity) {
      seedInstance = activity;
    }

    private SubscribeViewModel getSubscribeViewModel() {
      // Supplies a SubscribeViewModel derived from the seed activity through
      // PixelationViewModelModule.
      return PixelationViewModelModule.provideSubscribeViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelationActivity activity) {
      injectPixelationActivity(activity);
    }

    /**
     * The only activity injection in this class that skips the DaggerAppCompatActivity fragment
     * injector calls.
     */
    private PixelationActivity injectPixelationActivity(PixelationActivity activity) {
      PixelationActivity_MembersInjector.injectSubscribeViewModel(activity, getSubscribeViewModel());
      return activity;
    }
  }

  /**
   * Builder for PixelationActivity; seedInstance and build() check null and absence as elsewhere.
   */
  private final class PixelationActivitySubcomponentBuilder extends PixelationActivityInjectorModule.PixelationActivitySubcomponent.Builder {
    private PixelationActivity seedInstance;

    @Override
    public void seedInstance(PixelationActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PixelationActivityInjectorModule.PixelationActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PixelationActivity.class);
      return new PixelationActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects GalleryCreatorActivity, the screen here with the most dependencies: a request manager,
   * two view models, the profile store and the gallery data model.
   */
  private final class GalleryCreatorActivitySubcomponentImpl implements GalleryCreatorActivityInjectorModule.GalleryCreatorActivitySubcomponent {
    private final GalleryCreatorActivity seedInstance;

    private GalleryCreatorActivitySubcomponentImpl(GalleryCreatorActivity activity) {
      seedInstance = activity;
    }

    private RequestManager getRequestManager() {
      // Uses the activity variant, GlideActivityProvideFactory, where the banner fragment used
      // GlideFragmentProvideFactory.
      return GlideActivityProvideFactory.provideRequestManager(seedInstance);
    }

    private GalleryCreatorViewModel getCreatorViewModel() {
      // Each view model getter fetches the factory separately, so this call and
      // getOverallViewModel make two get() calls on viewModelFactoryProvider.
      return GalleryCreatorViewModelModule.provideGalleryCreatorViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private GalleryOverallViewModel getOverallViewModel() {
      // Provides the overall gallery view model, also derived from the seed activity.
      return GalleryOverallViewModelModule.provideGalleryOverallViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryCreatorActivity activity) {
      injectGalleryCreatorActivity(activity);
    }

    /**
     * Order after the fragment injectors: request manager, creator view model, overall view model,
     * profile store, then gallery data model.
     */
    private GalleryCreatorActivity injectGalleryCreatorActivity(GalleryCreatorActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      GalleryCreatorActivity_MembersInjector.injectRequestManager(activity, getRequestManager());
      GalleryCreatorActivity_MembersInjector.injectCreatorViewModel(activity, getCreatorViewModel());
      GalleryCreatorActivity_MembersInjector.injectOverallViewModel(activity, getOverallViewModel());
      GalleryCreatorActivity_MembersInjector.injectProfileStore(activity, AppComponentImpl.this.profileStoreProvider.get());
      GalleryCreatorActivity_MembersInjector.injectGalleryDataModel(activity, AppComponentImpl.this.galleryDataModelProvider.get());
      return activity;
    }
  }

  /**
   * Builder for GalleryCreatorActivity; without a seed, build() throws IllegalStateException
   * naming that class.
   */
  private final class GalleryCreatorActivitySubcomponentBuilder extends GalleryCreatorActivityInjectorModule.GalleryCreatorActivitySubcomponent.Builder {
    private GalleryCreatorActivity seedInstance;

    @Override
    public void seedInstance(GalleryCreatorActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public GalleryCreatorActivityInjectorModule.GalleryCreatorActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GalleryCreatorActivity.class);
      return new GalleryCreatorActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Keeps the activity for the setting view model and the request manager; the profile store comes
   * from the outer component.
   */
  private final class ProfileSettingActivitySubcomponentImpl implements ProfileSettingActivityInjectorModule.ProfileSettingActivitySubcomponent {
    private final ProfileSettingActivity seedInstance;

    private ProfileSettingActivitySubcomponentImpl(ProfileSettingActivity activity) {
      seedInstance = activity;
    }

    private SettingViewModel getSettingViewModel() {
      // Builds the SettingViewModel for this activity through ProfileSettingViewModelModule.
      return ProfileSettingViewModelModule.provideSettingViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private RequestManager getRequestManager() {
      // Same activity-based Glide factory as the gallery creator screen, called once per
      // injection.
      return GlideActivityProvideFactory.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(ProfileSettingActivity activity) {
      injectProfileSettingActivity(activity);
    }

    /**
     * Here the profile store is set before the view model and the request manager, unlike the
     * gallery creator, which sets it after both view models.
     */
    private ProfileSettingActivity injectProfileSettingActivity(ProfileSettingActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      ProfileSettingActivity_MembersInjector.injectProfileStore(activity, AppComponentImpl.this.profileStoreProvider.get());
      ProfileSettingActivity_MembersInjector.injectViewModel(activity, getSettingViewModel());
      ProfileSettingActivity_MembersInjector.injectRequestManager(activity, getRequestManager());
      return activity;
    }
  }

  /**
   * Builder for ProfileSettingActivity with the usual null and missing-seed checks.
   */
  private final class ProfileSettingActivitySubcomponentBuilder extends ProfileSettingActivityInjectorModule.ProfileSettingActivitySubcomponent.Builder {
    private ProfileSettingActivity seedInstance;

    @Override
    public void seedInstance(ProfileSettingActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public ProfileSettingActivityInjectorModule.ProfileSettingActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ProfileSettingActivity.class);
      return new ProfileSettingActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * The activity is not stored; its coupon and billing dependencies both come from the outer
   * component.
   */
  private final class PromotionInputActivitySubcomponentImpl implements PromotionInputActivityInjectorModule.PromotionInputActivitySubcomponent {
    private PromotionInputActivitySubcomponentImpl(PromotionInputActivity activity) {}

    @Override
    public void inject(PromotionInputActivity activity) {
      injectPromotionInputActivity(activity);
    }

    /**
     * After the fragment injectors it sets the CouponBO from couponApi and then the billing
     * manager.
     */
    private PromotionInputActivity injectPromotionInputActivity(PromotionInputActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      PromotionInputActivity_MembersInjector.injectCouponBO(activity, AppComponentImpl.this.couponApi.get());
      PromotionInputActivity_MembersInjector.injectBillingManager(activity, AppComponentImpl.this.billingManagerProvider.get());
      return activity;
    }
  }

  /**
   * Builder for PromotionInputActivity; build() hands the stored activity to a constructor that
   * discards it.
   */
  private final class PromotionInputActivitySubcomponentBuilder extends PromotionInputActivityInjectorModule.PromotionInputActivitySubcomponent.Builder {
    private PromotionInputActivity seedInstance;

    @Override
    public void seedInstance(PromotionInputActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PromotionInputActivityInjectorModule.PromotionInputActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PromotionInputActivity.class);
      return new PromotionInputActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Drops its activity; injection sets only the two fragment injectors.
   */
  private final class RecoveryActivitySubcomponentImpl implements RecoveryActivityInjectorModule.RecoveryActivitySubcomponent {
    private RecoveryActivitySubcomponentImpl(RecoveryActivity activity) {}

    @Override
    public void inject(RecoveryActivity activity) {
      injectRecoveryActivity(activity);
    }

    /**
     * Sets only the base activity's support and framework fragment injectors.
     */
    private RecoveryActivity injectRecoveryActivity(RecoveryActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for RecoveryActivity; a null activity is rejected by seedInstance before build() is
   * reached.
   */
  private final class RecoveryActivitySubcomponentBuilder extends RecoveryActivityInjectorModule.RecoveryActivitySubcomponent.Builder {
    private RecoveryActivity seedInstance;

    @Override
    public void seedInstance(RecoveryActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public RecoveryActivityInjectorModule.RecoveryActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RecoveryActivity.class);
      return new RecoveryActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Drops its activity; like the recovery screen it sets only the two fragment injectors.
   */
  private final class EasyDebugActivitySubcomponentImpl implements EasyDebugActivityInjectorModule.EasyDebugActivitySubcomponent {
    private EasyDebugActivitySubcomponentImpl(EasyDebugActivity activity) {}

    @Override
    public void inject(EasyDebugActivity activity) {
      injectEasyDebugActivity(activity);
    }

    /**
     * Injects only what DaggerAppCompatActivity declares.
     */
    private EasyDebugActivity injectEasyDebugActivity(EasyDebugActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for EasyDebugActivity, checked in the same way as the others.
   */
  private final class EasyDebugActivitySubcomponentBuilder extends EasyDebugActivityInjectorModule.EasyDebugActivitySubcomponent.Builder {
    private EasyDebugActivity seedInstance;

    @Override
    public void seedInstance(EasyDebugActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public EasyDebugActivityInjectorModule.EasyDebugActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, EasyDebugActivity.class);
      return new EasyDebugActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * The constructor ignores its activity and inject does nothing, yet the builder below still
   * demands a non-null seed.
   */
  private final class SchemeLauncherActivitySubcomponentImpl implements SchemeLauncherActivityInjectorModule.SchemeLauncherActivitySubcomponent {
    private SchemeLauncherActivitySubcomponentImpl(SchemeLauncherActivity activity) {}

    // The activity has no members to inject.
    @Override
    public void inject(SchemeLauncherActivity activity) {}
  }

  /**
   * Builder for SchemeLauncherActivity; even though injection is a no-op, build() throws
   * IllegalStateException when no activity was seeded.
   */
  private final class SchemeLauncherActivitySubcomponentBuilder extends SchemeLauncherActivityInjectorModule.SchemeLauncherActivitySubcomponent.Builder {
    private SchemeLauncherActivity seedInstance;

    @Override
    public void seedInstance(SchemeLauncherActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public SchemeLauncherActivityInjectorModule.SchemeLauncherActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SchemeLauncherActivity.class);
      return new SchemeLauncherActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Keeps the activity so its PublishProcessViewModel can be derived from it.
   */
  private final class PublishProcessActivitySubcomponentImpl implements PublishProcessActivityInjectorModule.PublishProcessActivitySubcomponent {
    private final PublishProcessActivity seedInstance;

    private PublishProcessActivitySubcomponentImpl(PublishProcessActivity activity) {
      seedInstance = activity;
    }

    private PublishProcessViewModel getPublishProcessViewModel() {
      // Passes the seed activity and the current ViewModelFactory to
      // PublishProcessViewModelModule.
      return PublishProcessViewModelModule.providePublishProcessViewModel(seedInstance,
          AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PublishProcessActivity activity) {
      injectPublishProcessActivity(activity);
    }

    /**
     * Sets the two fragment injectors and then the view model.
     */
    private PublishProcessActivity injectPublishProcessActivity(PublishProcessActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      PublishProcessActivity_MembersInjector.injectViewModel(activity, getPublishProcessViewModel());
      return activity;
    }
  }

  /**
   * Builder for PublishProcessActivity; seedInstance must precede build().
   */
  private final class PublishProcessActivitySubcomponentBuilder extends PublishProcessActivityInjectorModule.PublishProcessActivitySubcomponent.Builder {
    private PublishProcessActivity seedInstance;

    @Override
    public void seedInstance(PublishProcessActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PublishProcessActivityInjectorModule.PublishProcessActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PublishProcessActivity.class);
      return new PublishProcessActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * The activity is not stored; both of its extra dependencies come from the outer component's
   * providers.
   */
  private final class Dispatch3dActivitySubcomponentImpl implements Dispatch3dActivityInjectorModule.Dispatch3dActivitySubcomponent {
    private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity activity) {}

    @Override
    public void inject(Dispatch3dActivity activity) {
      injectDispatch3dActivity(activity);
    }

    /**
     * After the fragment injectors, the ad timestamps from adApi are set before the dispatch
     * repository.
     */
    private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      Dispatch3dActivity_MembersInjector.injectAdsTimestamps(activity, AppComponentImpl.this.adApi.get());
      Dispatch3dActivity_MembersInjector.injectDispatchRepository(activity, AppComponentImpl.this.dispatchRepositoryProvider.get());
      return activity;
    }
  }

  /**
   * Builder for Dispatch3dActivity, with the same null check in seedInstance and missing-seed
   * check in build().
   */
  private final class Dispatch3dActivitySubcomponentBuilder extends Dispatch3dActivityInjectorModule.Dispatch3dActivitySubcomponent.Builder {
    private Dispatch3dActivity seedInstance;

    @Override
    public void seedInstance(Dispatch3dActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public Dispatch3dActivityInjectorModule.Dispatch3dActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, Dispatch3dActivity.class);
      return new Dispatch3dActivitySubcomponentImpl(seedInstance);
    }
  }
}
