/*
 * Supplies dependencies to the app's activities and fragments. Most nested builders take one
 * screen through seedInstance and then build, which throws if nothing was seeded and otherwise
 * returns a new injector bound to that screen. Each injector's inject first hands the instance and
 * the component's fragment injectors to dagger.android.a methods, then sets app fields through
 * static ...MembersInjector or ...Injector setters. View models come from static factory methods
 * that get the bound screen and the shared ViewModelFactory from viewModelFactoryProvider, and
 * other shared objects come from the enclosing component's providers. Every inject call builds
 * fresh values and caches nothing between calls.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.Dispatch3dActivityInjector;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;
import com.cyvotor.pablo.fragment.ArtworkViewModelFactory;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.CropFragmentMembersInjector;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.fragment.HomeBannerFragmentMembersInjector;
import com.cyvotor.pablo.fragment.ImportFragment;
import com.cyvotor.pablo.fragment.ImportFragmentMembersInjector;
import com.cyvotor.pablo.fragment.ImportFragmentViewModelFactory;
import com.cyvotor.pablo.fragment.ImportViewModelFactory;
import com.cyvotor.pablo.fragment.ImportViewModelFactory2;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.fragment.MyItemGridFragmentMembersInjector;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.fragment.PixelationFragmentMembersInjector;
import com.cyvotor.pablo.fragment.PixelationViewModelFactory;
import com.cyvotor.pablo.fragment.ProfileImageCropFragment;
import com.cyvotor.pablo.fragment.SubscribeViewModelFactory2;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragmentMembersInjector;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory3;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory4;
import com.cyvotor.pablo.pixel3d.Pixel3dSubscribeViewModelFactory;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory4;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelInjector;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandlerFactory;
import com.cyvotor.pablo.pixel3d.PurchaseInduceViewModelFactory;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivityMembersInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityViewModelFactory;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.login.CouponLoginFragment;
import com.cyvotor.pablo.presentation.login.CouponLoginFragmentMembersInjector;
import com.cyvotor.pablo.presentation.login.CouponLoginSnsAuthFactory;
import com.cyvotor.pablo.presentation.login.CouponLoginViewModelFactory;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeViewModelFactory;
import com.cyvotor.pablo.snsauth.SnsAuthFragment;
import com.cyvotor.pablo.snsauth.SnsAuthFragmentInjector;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.snsauth.SnsAuthManager;
import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component: subcomponent builders and members injectors for the app's activities and fragments.
public final class AppComponentImpl implements PicassoApplicationSubcomponent {

  private Provider<ActivityInjectorModule.ActivitySubcomponent.Builder> activityBuilderProvider;

  /**
   * Source of the SnsAuthManager that SnsAuthActivityInjector gives to SnsAuthFragment. get() is
   * called once for every injection of that fragment.
   */
  private Provider<SnsAuthManager> snsAuthHelper;

  private Provider<
      LoginActivityModule.Subcomponent.SubcomponentBuilder>
      achievementBuilderProvider;

  /**
   * Source of the ViewModelFactory passed to every view-model factory method in the nested
   * injectors. get() is called once per view model built, so injecting PixelationFragment, which
   * takes three view models, calls it three times.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<GalleryItemListDao> galleryItemListDaoProvider;

  /**
   * Builder for the PixelatedImageSettingDialogFragment injector. seedInstance has to run before
   * build, and a second seedInstance replaces the first fragment.
   */
  private final class PixelatedImageSettingSubcomponentBuilder
      extends PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder {
    /**
     * Stays null until seedInstance runs, and build checks for exactly that null.
     */
    private PixelatedImageSettingDialogFragment fragment;

    @Override
    public void seedInstance(PixelatedImageSettingDialogFragment fragment) {
      // A null fragment fails here with a NullPointerException, so build never sees a null that
      // was passed in explicitly.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public PixelatedImageSettingDialogFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException naming PixelatedImageSettingDialogFragment when seedInstance
      // was skipped. This check is what enforces the seed-then-build order.
      Preconditions.checkBuilderRequirement(fragment, PixelatedImageSettingDialogFragment.class);

      // Every build call returns a new injector bound to the seeded fragment, and nothing is
      // reused between calls.
      return new PixelatedImageSettingInjector(fragment);
    }
  }

  /**
   * Follows the same seed-then-build order as the other builders and yields a
   * BackupSubcomponentImpl for one BackupFragment.
   */
  private final class BackupFragmentSubcomponentBuilder
      extends com.cyvotor
      .pablo
      .injection
      .BackupFragmentModule.BackupFragmentSubcomponent
      .Builder {
    private BackupFragment backupFragment;

    @Override
    public void seedInstance(BackupFragment fragment) {
      // A null argument throws here, so the field holds either nothing or a real fragment.
      this.backupFragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public com.cyvotor
        .pablo
        .injection
        .BackupFragmentModule
        .BackupFragmentSubcomponent
        build() {
      // IllegalStateException if build is reached without a seeded BackupFragment.
      Preconditions.checkBuilderRequirement(backupFragment, BackupFragment.class);

      return new BackupSubcomponentImpl(backupFragment);
    }
  }

  /**
   * Seed-then-build builder that yields an AchievementSubcomponentImpl for one
   * AchievementFragment.
   */
  private final class AchievementFragmentSubcomponentBuilder
      extends com.cyvotor
      .pablo
      .injection
      .AchievementFragmentModule.AchievementFragmentSubcomponent
      .Builder {
    private AchievementFragment achievementFragment;

    @Override
    public void seedInstance(AchievementFragment fragment) {
      this.achievementFragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public com.cyvotor
        .pablo
        .injection
        .AchievementFragmentModule
        .AchievementFragmentSubcomponent
        build() {
      // IllegalStateException if build is reached without a seeded AchievementFragment.
      Preconditions.checkBuilderRequirement(achievementFragment, AchievementFragment.class);

      return new AchievementSubcomponentImpl(achievementFragment);
    }
  }

  /**
   * Seed-then-build builder that yields a CategoryFragmentSubcomponentImpl for one
   * CategoryFragment.
   */
  private final class CategoryFragmentSubcomponentBuilder
      extends com.cyvotor
      .pablo
      .injection
      .CategoryFragmentModule.CategoryFragmentSubcomponent
      .Builder {
    private CategoryFragment categoryFragment;

    @Override
    public void seedInstance(CategoryFragment fragment) {
      this.categoryFragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public com.cyvotor
        .pablo
        .injection
        .CategoryFragmentModule
        .CategoryFragmentSubcomponent
        build() {
      // IllegalStateException if build is reached without a seeded CategoryFragment.
      Preconditions.checkBuilderRequirement(categoryFragment, CategoryFragment.class);

      return new CategoryFragmentSubcomponentImpl(categoryFragment);
    }
  }

  /**
   * Injector for Dispatch3dActivity. The constructor argument is not stored, and all wiring works
   * on the instance given to inject.
   */
  private final class Dispatch3dActivitySubcomponentImpl
      implements Dispatch3dActivityModule.CreationModule_Subcomponent {

    private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity activity) {}

    @Override
    public void inject(Dispatch3dActivity activity) {
      injectDispatch3dActivity(activity);
    }

    private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity instance) {
      // The activity and the support-fragment injector go to dagger.android.a.c.a, and the next
      // line passes the fragment injector to the b method. Both run before the app's own fields
      // are set.
      dagger.android.a.c.a(instance, supportFragmentInjector());
      dagger.android.a.c.b(instance, fragmentInjector());
      
      // setAdRewardTimer receives the object from adApi and setSettings the one from
      // apiClientProvider, and each get() runs once per injection.
      Dispatch3dActivityInjector.setAdRewardTimer(instance, adApi.get());
      Dispatch3dActivityInjector.setSettings(instance, apiClientProvider.get());
      
      // inject ignores this return value, so callers see the effect only through the instance's
      // fields.
      return instance;
    }
  }

  /**
   * Seed-then-build builder for AchievementActivity that returns an AchievementActivityInjector
   * bound to the seeded activity.
   */
  private final class AchievementActivitySubcomponentBuilder
      extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity achievementActivity;

    @Override
    public void seedInstance(AchievementActivity activity) {
      this.achievementActivity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityBindingModule.AchievementActivitySubcomponent build() {
      // IllegalStateException if build is reached without a seeded AchievementActivity.
      Preconditions.checkBuilderRequirement(achievementActivity, AchievementActivity.class);

      return new AchievementActivityInjector(achievementActivity);
    }
  }

  /**
   * Injector bound to one CategoryActivity. The stored activity is what the view model is created
   * for, while the activity passed to inject is the one whose fields are set.
   */
  private final class CategoryActivityInjector
      implements CategoryActivityInjectorModule.Builder {
    /**
     * The activity used to scope the CategoryViewModel, fixed at construction.
     */
    private final CategoryActivity activity;

    private CategoryActivityInjector(CategoryActivity activity) {
      this.activity = activity;
    }

    private CategoryViewModel categoryViewModel() {
      // A new factory call on every use, given the bound activity and the shared ViewModelFactory.
      // One injection calls it once.
      return CategoryActivityViewModelFactory.provideCategoryViewModel(activity, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CategoryActivity activity) {
      injectCategoryActivity(activity);
    }

    private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
      // The same two dagger.android.a.c calls as for Dispatch3dActivity run first, then the view
      // model is set.
      dagger.android.a.c.a(instance, supportFragmentInjector());
      dagger.android.a.c.b(instance, fragmentInjector());
      
      // The view model is obtained for the bound activity, even if inject was handed a different
      // instance.
      CategoryActivityMembersInjector.injectViewModel(instance, categoryViewModel());
      
      return instance;
    }
  }

  /**
   * Injector bound to one SubscribeDialogFragment. It supplies a SubscribeViewModel and a Glide
   * RequestManager, both made from the bound fragment.
   */
  private final class SubscribeDialogFragmentInjector
      implements SubscribeDialogFragmentInjectorModule.Builder {
    private final SubscribeDialogFragment fragment;

    private SubscribeDialogFragmentInjector(SubscribeDialogFragment fragment) {
      this.fragment = fragment;
    }

    private SubscribeViewModel createViewModel() {
      // Calls SubscribeViewModelFactory with the bound fragment and the shared ViewModelFactory,
      // once per injection.
      return SubscribeViewModelFactory.provideSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private RequestManager createGlideManager() {
      // The RequestManager comes from GlideFragmentProvideFactory with the bound fragment, not the
      // instance passed to inject.
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    @Override
    public void inject(SubscribeDialogFragment fragment) {
      injectSubscribeDialogFragment(fragment);
    }

    private SubscribeDialogFragment injectSubscribeDialogFragment(SubscribeDialogFragment instance) {
      // Uses dagger.android.a.e.a instead of the a.c or a.i calls, as BannerSubcomponentImpl also
      // does for its dialog fragment.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      
      // The view model is set before the Glide requests, and each is built fresh for this call.
      SubscribeDialogInjector.injectViewModel(instance, createViewModel());
      SubscribeDialogInjector.injectGlideRequests(instance, createGlideManager());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a SubscribeDialogFragmentInjector for one
   * SubscribeDialogFragment.
   */
  private final class SubscribeDialogFragmentSubcomponentBuilder
      extends SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder {
    private SubscribeDialogFragment fragment;

    @Override
    public void seedInstance(SubscribeDialogFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SubscribeDialogFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded SubscribeDialogFragment.
      Preconditions.checkBuilderRequirement(fragment, SubscribeDialogFragment.class);

      return new SubscribeDialogFragmentInjector(fragment);
    }
  }

  /**
   * Injector for SnsAuthFragment. The constructor keeps nothing, so inject works only on its
   * argument.
   */
  private final class SnsAuthActivityInjector
      implements SnsAuthInjectorModule.Builder {

    private SnsAuthActivityInjector(SnsAuthFragment fragment) {}

    @Override
    public void inject(SnsAuthFragment fragment) {
      injectSnsAuthActivity(fragment);
    }

    private SnsAuthFragment injectSnsAuthActivity(SnsAuthFragment instance) {
      // dagger.android.a.i.a receives the fragment and the support-fragment injector, as most
      // fragment injectors here do before setting their own fields.
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // The fragment's provider is whatever snsAuthHelper returns at this moment.
      SnsAuthFragmentInjector.setProvider(instance, snsAuthHelper.get());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning an SnsAuthActivityInjector for one SnsAuthFragment.
   */
  private final class SnsAuthActivitySubcomponentBuilder
      extends SnsAuthInjectorModule.Builder.BaseBuilder {
    private SnsAuthFragment fragment;

    @Override
    public void seedInstance(SnsAuthFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SnsAuthInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded SnsAuthFragment.
      Preconditions.checkBuilderRequirement(fragment, SnsAuthFragment.class);

      return new SnsAuthActivityInjector(fragment);
    }
  }

  /**
   * Injector bound to one HomeBannerFragment. Its only app field is a Glide RequestManager built
   * from that fragment.
   */
  private final class HomeBannerFragmentInjector
      implements HomeBannerFragmentInjectorModule.Builder {
    private final HomeBannerFragment fragment;

    private HomeBannerFragmentInjector(HomeBannerFragment fragment) {
      this.fragment = fragment;
    }

    private RequestManager createGlideManager() {
      // A new factory call per injection, with the bound fragment.
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    @Override
    public void inject(HomeBannerFragment fragment) {
      injectFragment(fragment);
    }

    private HomeBannerFragment injectFragment(HomeBannerFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // Runs after the dagger.android.a.i step, so that step has already seen the instance before
      // the RequestManager is set.
      HomeBannerFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a HomeBannerFragmentInjector for one HomeBannerFragment.
   */
  private final class HomeBannerFragmentSubcomponentBuilder
      extends HomeBannerFragmentInjectorModule.Builder.BaseBuilder {
    private HomeBannerFragment fragment;

    @Override
    public void seedInstance(HomeBannerFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public HomeBannerFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded HomeBannerFragment.
      Preconditions.checkBuilderRequirement(fragment, HomeBannerFragment.class);

      return new HomeBannerFragmentInjector(fragment);
    }
  }

  /**
   * Injector for one BannerDialogFragment. It sets a RequestManager and a BannerViewModel, both
   * derived from the bound fragment.
   */
  private final class BannerSubcomponentImpl
      implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
    private final BannerDialogFragment bannerFragment;

    private BannerSubcomponentImpl(BannerDialogFragment bannerFragment) {
      this.bannerFragment = bannerFragment;
    }

    private RequestManager provideRequestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(bannerFragment);
    }

    private BannerViewModel bannerViewModel() {
      // Calls BannerViewModelProvider with the bound fragment and the shared ViewModelFactory,
      // once per injection.
      return com.cyvotor.pablo.presentation.banner.BannerViewModelProvider.provideBannerViewModel(bannerFragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BannerDialogFragment fragment) {
      injectBannerDialogFragment(fragment);
    }

    private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      
      // The request manager is set before the view model, and each helper above runs exactly once
      // in this method.
      BannerDialogFragmentInjector.injectRequestManager(instance, provideRequestManager());
      BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a BannerSubcomponentImpl for one BannerDialogFragment.
   */
  private final class BannerSubcomponentBuilder
      extends BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder {
    private BannerDialogFragment bannerFragment;

    @Override
    public void seedInstance(BannerDialogFragment fragment) {
      this.bannerFragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent build() {
      // IllegalStateException if build is reached without a seeded BannerDialogFragment.
      Preconditions.checkBuilderRequirement(bannerFragment, BannerDialogFragment.class);

      return new BannerSubcomponentImpl(bannerFragment);
    }
  }

  /**
   * Injector for one CouponLoginFragment. It supplies a LoginViewModel, a navigator and an
   * SnsAuthLauncher.
   */
  private final class CouponLoginFragmentInjector
      implements CouponLoginFragmentModule.CouponLoginFragmentSubcomponent {
    private final CouponLoginFragment fragment;

    private CouponLoginFragmentInjector(CouponLoginFragment fragment) {
      this.fragment = fragment;
    }

    private LoginViewModel createViewModel() {
      // Calls CouponLoginViewModelFactory with the bound fragment and the shared ViewModelFactory.
      return CouponLoginViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SnsAuthLauncher createLoginHelper() {
      // The launcher is built from the bound fragment alone, with no provider involved.
      return CouponLoginSnsAuthFactory.provideSnsAuth(fragment);
    }

    @Override
    public void inject(CouponLoginFragment fragment) {
      injectCouponLoginFragment(fragment);
    }

    private CouponLoginFragment injectCouponLoginFragment(CouponLoginFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // Fields are set in this order: view model, then navigator from errorToasterProvider, then
      // login helper. The view model and helper are created inside this call.
      CouponLoginFragmentMembersInjector.injectViewModel(instance, createViewModel());
      CouponLoginFragmentMembersInjector.injectNavigator(instance, errorToasterProvider.get());
      CouponLoginFragmentMembersInjector.injectLoginHelper(instance, createLoginHelper());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a CouponLoginFragmentInjector for one CouponLoginFragment.
   */
  private final class CouponLoginFragmentSubcomponentBuilder
      extends CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder {
    private CouponLoginFragment fragment;

    @Override
    public void seedInstance(CouponLoginFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public CouponLoginFragmentModule.CouponLoginFragmentSubcomponent build() {
      // IllegalStateException if build is reached without a seeded CouponLoginFragment.
      Preconditions.checkBuilderRequirement(fragment, CouponLoginFragment.class);

      return new CouponLoginFragmentInjector(fragment);
    }
  }

  /**
   * Injector bound to one Pixel3dReplayFragment. It sets two view models, a bridge controller and
   * an analytics object.
   */
  private final class Pixel3dActivityInjector
      implements Pixel3dAltInjectorModule.Builder {
    private final Pixel3dReplayFragment fragment;

    private Pixel3dActivityInjector(Pixel3dReplayFragment fragment) {
      this.fragment = fragment;
    }

    private Pixel3dViewModel createPixel3dViewModel() {
      // Uses Pixel3dViewModelFactory, while Pixel3dFragmentInjector uses Pixel3dViewModelFactory4
      // for the same view-model type.
      return Pixel3dViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private Pixel3dReplayViewModel createPixel3dReplayViewModel() {
      // Uses Pixel3dReplayViewModelFactory4 with the bound fragment and the shared
      // ViewModelFactory.
      return Pixel3dReplayViewModelFactory4.providePixel3dReplayViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(Pixel3dReplayFragment fragment) {
      injectPixel3dActivity(fragment);
    }

    private Pixel3dReplayFragment injectPixel3dActivity(Pixel3dReplayFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // Both view models are set before the bridge controller from createPixel3dModel and the
      // analytics object from photoApi.
      Pixel3dViewModelInjector.injectViewModel(instance, createPixel3dViewModel());
      Pixel3dViewModelInjector.injectReplayViewModel(instance, createPixel3dReplayViewModel());
      Pixel3dViewModelInjector.injectPixelBridgeController(instance, createPixel3dModel());
      Pixel3dViewModelInjector.injectAnalytics(instance, photoApi.get());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a Pixel3dActivityInjector for one Pixel3dReplayFragment.
   */
  private final class Pixel3dActivitySubcomponentBuilder
      extends Pixel3dAltInjectorModule.Builder.BaseBuilder {
    private Pixel3dReplayFragment fragment;

    @Override
    public void seedInstance(Pixel3dReplayFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public Pixel3dAltInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded Pixel3dReplayFragment.
      Preconditions.checkBuilderRequirement(fragment, Pixel3dReplayFragment.class);

      return new Pixel3dActivityInjector(fragment);
    }
  }

  /**
   * Injector bound to one Pixel3dRenderFragment. It sets four view models and a
   * PurchaseInduceHandler built from two of them.
   */
  private final class Pixel3dFragmentInjector
      implements Pixel3dInjectorModule.Builder {
    private final Pixel3dRenderFragment fragment;

    private Pixel3dFragmentInjector(Pixel3dRenderFragment fragment) {
      this.fragment = fragment;
    }

    private Pixel3dViewModel createPixel3dViewModel() {
      return Pixel3dViewModelFactory4.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private Pixel3dReplayViewModel createPixel3dReplayViewModel() {
      return Pixel3dReplayViewModelFactory3.provideReplayViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel createSubscribeViewModel() {
      // A new factory call on every use. During one injection it runs twice, once for the
      // fragment's field and once inside createPurchaseInduceHandler.
      return Pixel3dSubscribeViewModelFactory.provideSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel createPurchaseInduceViewModel() {
      // Also runs twice per injection, for the same reason as createSubscribeViewModel.
      return PurchaseInduceViewModelFactory.providePurchaseInduceViewModelInstance(fragment, viewModelFactoryProvider.get());
    }

    private PurchaseInduceHandler createPurchaseInduceHandler() {
      // Builds the handler from view models obtained by fresh factory calls, not from the ones
      // already set on the fragment. Whether they are the same objects depends on those factories.
      return PurchaseInduceHandlerFactory.provideHandler(fragment, createSubscribeViewModel(), createPurchaseInduceViewModel());
    }

    @Override
    public void inject(Pixel3dRenderFragment fragment) {
      injectPixel3dFragment(fragment);
    }

    private Pixel3dRenderFragment injectPixel3dFragment(Pixel3dRenderFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // The handler is set last, after the four view models, and is built from the bound fragment.
      Pixel3dRenderFragmentMembersInjector.setPixel3dViewModel(instance, createPixel3dViewModel());
      Pixel3dRenderFragmentMembersInjector.setPixel3dReplayViewModel(instance, createPixel3dReplayViewModel());
      Pixel3dRenderFragmentMembersInjector.setSubscribeViewModel(instance, createSubscribeViewModel());
      Pixel3dRenderFragmentMembersInjector.setPurchaseInduceViewModel(instance, createPurchaseInduceViewModel());
      Pixel3dRenderFragmentMembersInjector.setPurchaseInduceHandler(instance, createPurchaseInduceHandler());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a Pixel3dFragmentInjector for one Pixel3dRenderFragment.
   */
  private final class Pixel3dFragmentSubcomponentBuilder
      extends Pixel3dInjectorModule.Builder.BaseBuilder {
    private Pixel3dRenderFragment fragment;

    @Override
    public void seedInstance(Pixel3dRenderFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public Pixel3dInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded Pixel3dRenderFragment.
      Preconditions.checkBuilderRequirement(fragment, Pixel3dRenderFragment.class);

      return new Pixel3dFragmentInjector(fragment);
    }
  }

  /**
   * Injector for ProfileImageCropFragment. It sets no app fields, and the constructor argument is
   * not kept.
   */
  private final class ProfileImageCropFragmentInjector
      implements ProfileImageCropFragmentInjectorModule.Builder {

    private ProfileImageCropFragmentInjector(ProfileImageCropFragment fragment) {}

    @Override
    public void inject(ProfileImageCropFragment fragment) {
      injectProfileImageCropFragment(fragment);
    }

    private ProfileImageCropFragment injectProfileImageCropFragment(ProfileImageCropFragment instance) {
      // The only step is the dagger.android.a.i call, after which the same instance is returned.
      dagger.android.a.i.a(instance, supportFragmentInjector());
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a ProfileImageCropFragmentInjector.
   */
  private final class ProfileImageCropFragmentSubcomponentBuilder
      extends ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder {
    private ProfileImageCropFragment fragment;

    @Override
    public void seedInstance(ProfileImageCropFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public ProfileImageCropFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded ProfileImageCropFragment.
      Preconditions.checkBuilderRequirement(fragment, ProfileImageCropFragment.class);

      return new ProfileImageCropFragmentInjector(fragment);
    }
  }

  /**
   * Injector bound to one ImportFragment, with a single ImportViewModel field.
   */
  private final class ImportFragmentInjector
      implements ImportFragmentInjectorModule.Builder {
    private final ImportFragment fragment;

    private ImportFragmentInjector(ImportFragment fragment) {
      this.fragment = fragment;
    }

    private ImportViewModel createImportViewModel() {
      // Uses ImportFragmentViewModelFactory, while CropFragment and PixelationFragment get their
      // ImportViewModel from ImportViewModelFactory and ImportViewModelFactory2.
      return ImportFragmentViewModelFactory.provideImportFragmentViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(ImportFragment fragment) {
      injectImportFragment(fragment);
    }

    private ImportFragment injectImportFragment(ImportFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      ImportFragmentMembersInjector.injectImportViewModel(instance, createImportViewModel());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning an ImportFragmentInjector for one ImportFragment.
   */
  private final class ImportFragmentSubcomponentBuilder
      extends ImportFragmentInjectorModule.Builder.BaseBuilder {
    private ImportFragment fragment;

    @Override
    public void seedInstance(ImportFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public ImportFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded ImportFragment.
      Preconditions.checkBuilderRequirement(fragment, ImportFragment.class);

      return new ImportFragmentInjector(fragment);
    }
  }

  /**
   * Injector bound to one CropFragment. It sets an ImportViewModel and a SubscribeViewModel.
   */
  private final class CropFragmentInjector implements CropFragmentModule.CropFragmentSubcomponent {
    private final CropFragment fragment;

    private CropFragmentInjector(CropFragment fragment) {
      this.fragment = fragment;
    }

    private ImportViewModel createImportViewModel() {
      // Calls ImportViewModelFactory.createImportViewModel with the bound fragment and the shared
      // ViewModelFactory.
      return ImportViewModelFactory.createImportViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CropFragment fragment) {
      injectCropFragment(fragment);
    }

    private CropFragment injectCropFragment(CropFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      CropFragmentMembersInjector.setImportViewModel(instance, createImportViewModel());
      // This class declares no createSubscribeViewModel, so the call resolves to the enclosing
      // component's method and not to the bound fragment.
      CropFragmentMembersInjector.setSubscribeViewModel(instance, createSubscribeViewModel());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a CropFragmentInjector for one CropFragment.
   */
  private final class CropFragmentSubcomponentBuilder
      extends CropFragmentModule.CropFragmentSubcomponent.Builder {
    private CropFragment fragment;

    @Override
    public void seedInstance(CropFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public CropFragmentModule.CropFragmentSubcomponent build() {
      // IllegalStateException if build is reached without a seeded CropFragment.
      Preconditions.checkBuilderRequirement(fragment, CropFragment.class);

      return new CropFragmentInjector(fragment);
    }
  }

  /**
   * Injector bound to one PixelationFragment. Three view models are each created by their own
   * factory from that fragment.
   */
  private final class PixelationFragmentInjector
      implements PixelationFragmentInjectorModule.Builder {
    private final PixelationFragment fragment;

    private PixelationFragmentInjector(PixelationFragment fragment) {
      this.fragment = fragment;
    }

    private PixelationViewModel createPixelationViewModel() {
      // Each of the three create methods below calls a separate static factory with the bound
      // fragment and a fresh viewModelFactoryProvider.get().
      return PixelationViewModelFactory.providePixelationViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    private ImportViewModel createImportViewModel() {
      return ImportViewModelFactory2.provideImportViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel createSubscribeViewModel() {
      return SubscribeViewModelFactory2.provideSubscribeViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelationFragment fragment) {
      injectPixelationFragment(fragment);
    }

    private PixelationFragment injectPixelationFragment(PixelationFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      // The fields are set in this order: pixelation, import, then subscribe view model, each
      // created once here.
      PixelationFragmentMembersInjector.injectPixelationViewModel(instance, createPixelationViewModel());
      PixelationFragmentMembersInjector.injectImportViewModel(instance, createImportViewModel());
      PixelationFragmentMembersInjector.injectSubscribeViewModel(instance, createSubscribeViewModel());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a PixelationFragmentInjector for one PixelationFragment.
   */
  private final class PixelationFragmentSubcomponentBuilder
      extends PixelationFragmentInjectorModule.Builder.BaseBuilder {
    private PixelationFragment fragment;

    @Override
    public void seedInstance(PixelationFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public PixelationFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded PixelationFragment.
      Preconditions.checkBuilderRequirement(fragment, PixelationFragment.class);

      return new PixelationFragmentInjector(fragment);
    }
  }

  /**
   * Injector bound to one MyItemGridFragment. It sets a RequestManager, an ArtworkViewModel and a
   * GIF bitmap loader.
   */
  private final class MyItemGridFragmentInjector
      implements MyItemGridFragmentInjectorModule.Builder {
    private final MyItemGridFragment fragment;

    private MyItemGridFragmentInjector(MyItemGridFragment fragment) {
      this.fragment = fragment;
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private ArtworkViewModel createArtworkViewModel() {
      // Calls ArtworkViewModelFactory with the bound fragment and the shared ViewModelFactory,
      // once per injection.
      return ArtworkViewModelFactory.provideArtworkViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(MyItemGridFragment fragment) {
      injectMyItemGridFragment(fragment);
    }

    private MyItemGridFragment injectMyItemGridFragment(MyItemGridFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      
      MyItemGridFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      MyItemGridFragmentMembersInjector.injectArtworkViewModel(instance, createArtworkViewModel());
      // The loader comes from gifBitmapLoaderProvider and is set after the two fragment-derived
      // values.
      MyItemGridFragmentMembersInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      
      return instance;
    }
  }

  /**
   * Seed-then-build builder returning a MyItemGridFragmentInjector for one MyItemGridFragment.
   */
  private final class MyItemGridFragmentSubcomponentBuilder
      extends MyItemGridFragmentInjectorModule.Builder.BaseBuilder {
    private MyItemGridFragment myItemGridFragment;

    @Override
    public void seedInstance(MyItemGridFragment fragment) {
      this.myItemGridFragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public MyItemGridFragmentInjectorModule.Builder build() {
      // IllegalStateException if build is reached without a seeded MyItemGridFragment.
      Preconditions.checkBuilderRequirement(myItemGridFragment, MyItemGridFragment.class);

      return new MyItemGridFragmentInjector(myItemGridFragment);
    }
  }

}
