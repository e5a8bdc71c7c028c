/*
 * Wires dependencies into the app's gallery, banner, preview, backup, recovery, review, debug,
 * music, auto-play and pixelation screens, and into the pixel3d bridge receiver. Each target has a
 * pair of classes. The builder's seedInstance stores the non-null target, and its build checks
 * that one was seeded and wraps it in an injector. The injector's inject delegates to a private
 * method that sets the target's fields one at a time. Every method except the receiver's first
 * makes the e.a or i.a call with supportFragmentInjector(), then passes in whatever the screen
 * needs: view models built from the seeded fragment through viewModelFactoryProvider, Glide
 * request managers made from the seeded fragment, and values read from the outer class's provider
 * fields. Those provider fields are shared by all injectors, so a change to one reaches every
 * screen that reads it.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.fragment.HomeBannerFragmentInjector;
import com.cyvotor.pablo.fragment.SubscribeViewModelFactory;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragment;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragmentInjector;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragment;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragmentInjector;
import com.cyvotor.pablo.fragment.UnlimitedPreviewViewModelFactory;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;
import com.cyvotor.pablo.pixel3d.receiver.ReceiverInjector;
import com.cyvotor.pablo.presentation.backup.SimpleBackupFragment;
import com.cyvotor.pablo.presentation.backup.SimpleBackupFragmentInjector;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModel;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModelProvider;
import com.cyvotor.pablo.presentation.easydebug.EasyColorDebugFragment;
import com.cyvotor.pablo.presentation.easydebug.EasyColorDebugFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModelFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragmentInjector;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.pixel2d.AutoPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dMembersInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelDaggerFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationPublishViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PublishViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.SharedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.pixelation.SharedImageSettingDialogFragmentInjector;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.review.ReviewDialogFragment;
import com.cyvotor.pablo.presentation.review.ReviewDialogFragmentInjector;
import com.cyvotor.pablo.presentation.review.ReviewFragmentViewModelFactory;
import com.cyvotor.pablo.presentation.review.ReviewViewModel;
import com.cyvotor.pablo.recovery.RecoveryDialogFragment;
import com.cyvotor.pablo.recovery.RecoveryDialogFragmentInjector;
import com.cyvotor.pablo.recovery.RecoveryViewModel;
import com.cyvotor.pablo.recovery.RecoveryViewModelFactory;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component implementation. The nested injectors and builders inject fragments, dialogs and
// bridge receivers with the dependencies this component provides.
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  private Provider<ActivityInjectorModule.Builder.BaseBuilder> activityInjectorBuilderProvider;

  private Provider<ScreenInjectorModule.Builder.BaseBuilder> screenInjectorBuilderProvider;

  /**
   * Supplies AdsTimestamps; the bridge receiver injector passes its value to setAdmobAds.
   */
  private Provider<AdsTimestamps> adApi;

  /**
   * Supplies the AdvantageManager that the bridge receiver gets through setAdvantageManager.
   */
  private Provider<AdvantageManager> advantageApi;

  /**
   * Supplies the CouponBO that the bridge receiver gets through setCouponManager.
   */
  private Provider<CouponBO> couponApi;

  /**
   * Holds an AdManager provider despite its name; its value goes to the bridge receiver's
   * setAdsController.
   */
  private Provider<AdManager> database;

  /**
   * Holds a PurchaseManager provider and feeds the receiver's setBillingManager; it is a separate
   * provider from billingClientProvider, which supplies a BillingManager.
   */
  private Provider<PurchaseManager> billingClient;

  /**
   * Supplies the PixelItemRepository passed to the receiver's setPixelRepository.
   */
  private Provider<PixelItemRepository> databaseProvider2;

  private Provider<AchievementCollector> achievementCollector;

  /**
   * Holds an AchievementTracker provider; its value reaches the receiver through
   * setAchievementTracker.
   */
  private Provider<AchievementTracker> statsApi;

  /**
   * Holds a ToggleSettingsStore provider; its value reaches the receiver through
   * setToggleSettingsStore.
   */
  private Provider<ToggleSettingsStore> apiClient;

  private Provider<LoginViewModel> loginViewModelProvider;

  /**
   * Supplies the BillingManager that only the unlimited preview injector reads, through
   * setBillingClient.
   */
  private Provider<BillingManager> billingClientProvider;

  /**
   * Read by two injectors, the subscription banner and the unlimited preview, so both screens get
   * their GifBitmapLoader from this one provider.
   */
  private Provider<GifBitmapLoader> gifBitmapLoaderProvider;

  private Provider<PixelationViewModel> pixelationViewModelProvider;

  private Provider<ImportViewModel> importViewModelProvider;

  private Provider<PublishViewModel> publishViewModelProvider;

  /**
   * Injector for the recent-gallery sort dialog. The view model is built from the fragment stored
   * at construction, not from the inject argument, so inject should receive the same fragment the
   * builder seeded.
   */
  private final class GalleryRecentSortSubcomponentImpl implements GalleryRecentSortOptionDialogFragmentInjectorModule.Builder {
    private final GalleryRecentSortOptionDialogFragment fragment;

    private GalleryRecentSortSubcomponentImpl(GalleryRecentSortOptionDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(GalleryRecentSortOptionDialogFragment arg0) {
      // The private method returns the instance, but inject drops that return value; callers work
      // with the object they passed in.
      injectGalleryRecentSortOptionDialogFragment(arg0);
    }

    private GalleryRecentViewModel createViewModel() {
      // Calls viewModelFactoryProvider.get() on every invocation and hands the result, with the
      // seeded fragment as owner, to GalleryRecentViewModelFactory.
      return GalleryRecentViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private GalleryRecentSortOptionDialogFragment injectGalleryRecentSortOptionDialogFragment(GalleryRecentSortOptionDialogFragment instance) {
      // The e.a call runs first; the view model and the toaster from errorToasterProvider are set
      // only after it.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      GalleryRecentSortOptionDialogFragmentInjector.injectViewModel(instance, createViewModel());
      GalleryRecentSortOptionDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Same shape as the sort-dialog injector, but for the report dialog. Its view model type is
   * GalleryOverallViewModel.
   */
  private final class GalleryReportSubcomponentImpl implements GalleryReportDialogFragmentInjectorModule.Builder {
    private final GalleryReportDialogFragment fragment;

    private GalleryReportSubcomponentImpl(GalleryReportDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(GalleryReportDialogFragment arg0) {
      injectGalleryReportDialogFragment(arg0);
    }

    private GalleryOverallViewModel createViewModel() {
      // Owner of the view model is the seeded fragment; the factory value is fetched fresh from
      // viewModelFactoryProvider.
      return GalleryOverallViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private GalleryReportDialogFragment injectGalleryReportDialogFragment(GalleryReportDialogFragment instance) {
      // The order is the e.a call, then the view model, then the toaster, which matches the sort
      // dialog's order.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      GalleryReportDialogFragmentInjector.injectViewModel(instance, createViewModel());
      GalleryReportDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the recent-gallery fragment. seedInstance must run before build. A null seed
   * throws NullPointerException at seedInstance, and a build with nothing seeded throws
   * IllegalStateException.
   */
  private final class GalleryRecentSubcomponentBuilder extends GalleryRecentFragmentInjectorModule.Builder.BaseBuilder {
    private GalleryRecentFragment fragment;

    @Override
    public void seedInstance(GalleryRecentFragment arg0) {
      // A second seedInstance call replaces the stored fragment, so the last one seeded is the one
      // build uses.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public GalleryRecentFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, GalleryRecentFragment.class);
      // The new GalleryRecentSubcomponentImpl is given the seeded fragment; each build call
      // creates another one.
      return new GalleryRecentSubcomponentImpl(fragment);
    }
  }

  /**
   * Injector for the home banner. Besides the i.a call, its only dependency is a RequestManager
   * created for the seeded fragment.
   */
  private final class HomeBannerInjector implements HomeBannerFragmentInjectorModule.Builder {
    private final HomeBannerFragment fragment;

    private HomeBannerInjector(HomeBannerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(HomeBannerFragment arg0) {
      injectHomeBannerFragment(arg0);
    }

    private RequestManager createGlideManager() {
      // GlideFragmentProvideFactory is asked again on each call, always with the seeded fragment
      // rather than the one handed to inject.
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private HomeBannerFragment injectHomeBannerFragment(HomeBannerFragment instance) {
      // The i.a call must come before the RequestManager is set, as in every non-dialog injector
      // here.
      dagger.android.a.i.a(instance, supportFragmentInjector());
      HomeBannerFragmentInjector.injectRequestManager(instance, createGlideManager());
      return instance;
    }
  }

  /**
   * Injector for the bridge receiver. It keeps no reference to the constructor argument, because
   * each of its dependencies comes from the outer providers. Unlike the fragment injectors, it
   * makes no e.a or i.a call.
   */
  private final class Pixel3dBridgeInjector implements Pixel3dBridgeReceiverModule.Subcomponent {
    private Pixel3dBridgeInjector(Pixel3dBridgeReceiver arg0) {
    }

    @Override
    public void inject(Pixel3dBridgeReceiver arg0) {
      injectPixel3dBridgeReceiver(arg0);
    }

    /**
     * Sets nine services in a fixed order, each read from its provider at injection time. Field
     * names do not match the setters, for example billingClient feeds setBillingManager, database
     * feeds setAdsController and apiClient feeds setToggleSettingsStore.
     */
    private Pixel3dBridgeReceiver injectPixel3dBridgeReceiver(Pixel3dBridgeReceiver instance) {
      ReceiverInjector.setBillingManager(instance, billingClient.get());
      ReceiverInjector.setAdmobAds(instance, adApi.get());
      ReceiverInjector.setAdsController(instance, database.get());
      ReceiverInjector.setAdvantageManager(instance, advantageApi.get());
      ReceiverInjector.setCouponManager(instance, couponApi.get());
      ReceiverInjector.setAchievementCollector(instance, achievementCollector.get());
      ReceiverInjector.setPixelRepository(instance, databaseProvider2.get());
      ReceiverInjector.setAchievementTracker(instance, statsApi.get());
      ReceiverInjector.setToggleSettingsStore(instance, apiClient.get());
      return instance;
    }
  }

  /**
   * Builder for the bridge receiver. The receiver is null-checked and required before build, even
   * though the injector it creates stores nothing from it.
   */
  private final class Pixel3dBridgeSubcomponentBuilder extends Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder {
    private Pixel3dBridgeReceiver fragment;

    @Override
    public void seedInstance(Pixel3dBridgeReceiver arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public Pixel3dBridgeReceiverModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Pixel3dBridgeReceiver.class);
      // Each build returns a new Pixel3dBridgeInjector, so providers are read again whenever the
      // receiver is injected through a fresh one.
      return new Pixel3dBridgeInjector(fragment);
    }
  }

  /**
   * Banner injector that adds the GifBitmapLoader from gifBitmapLoaderProvider to the Glide manager.
   * That same provider feeds the unlimited preview's setGifBitmapLoader.
   */
  private final class SubscriptionBannerInjector implements SubscriptionMainBannerFragmentInjectorModule.Builder {
    /**
     * The seeded banner fragment is used only to build the RequestManager. The GifBitmapLoader is
     * not attached to that manager; it goes to the fragment through its own setter.
     */
    private final SubscriptionMainBannerFragment fragment;

    private SubscriptionBannerInjector(SubscriptionMainBannerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(SubscriptionMainBannerFragment arg0) {
      injectSubscriptionMainBannerFragment(arg0);
    }

    private RequestManager createGlideManager() {
      // Builds the RequestManager from the seeded fragment, the same way the home banner injector
      // does.
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private SubscriptionMainBannerFragment injectSubscriptionMainBannerFragment(SubscriptionMainBannerFragment instance) {
      // After the i.a call, the fragment first gets its RequestManager and then the current
      // gifBitmapLoaderProvider value as a separate field.
      dagger.android.a.i.a(instance, supportFragmentInjector());
      SubscriptionMainBannerFragmentInjector.injectRequestManager(instance, createGlideManager());
      SubscriptionMainBannerFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the subscription banner. It follows the same seed-then-build rules, with
   * NullPointerException on a null seed and IllegalStateException on an unseeded build.
   */
  private final class SubscriptionBannerSubcomponentBuilder extends SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder {
    private SubscriptionMainBannerFragment fragment;

    @Override
    public void seedInstance(SubscriptionMainBannerFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SubscriptionMainBannerFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SubscriptionMainBannerFragment.class);
      return new SubscriptionBannerInjector(fragment);
    }
  }

  /**
   * Injector for the unlimited preview fragment, the most heavily wired screen here. It sets two
   * view models, a Glide manager, the BillingManager and the GifBitmapLoader.
   */
  private final class UnlimitedPreviewInjector implements UnlimitedPreviewFragmentInjectorModule.Builder {
    private final UnlimitedPreviewFragment fragment;

    private UnlimitedPreviewInjector(UnlimitedPreviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(UnlimitedPreviewFragment arg0) {
      injectUnlimitedPreviewFragment(arg0);
    }

    private UnlimitedPreviewViewModel createUnlimitedPreviewViewModel() {
      // Both view models are created against the same seeded fragment, but each makes its own
      // viewModelFactoryProvider.get() call.
      return UnlimitedPreviewViewModelFactory.createUnlimitedPreviewViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel createSubscribeViewModel() {
      // SubscribeViewModelFactory receives the preview fragment as owner, so the subscribe view
      // model is bound to this screen, not to a subscription fragment.
      return SubscribeViewModelFactory.createSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private UnlimitedPreviewFragment injectUnlimitedPreviewFragment(UnlimitedPreviewFragment instance) {
      // Setter order after the i.a call: preview view model, subscribe view model, RequestManager,
      // BillingManager from billingClientProvider, and last the GifBitmapLoader.
      dagger.android.a.i.a(instance, supportFragmentInjector());
      UnlimitedPreviewFragmentInjector.setUnlimitedPreviewViewModel(instance, createUnlimitedPreviewViewModel());
      UnlimitedPreviewFragmentInjector.setSubscribeViewModel(instance, createSubscribeViewModel());
      UnlimitedPreviewFragmentInjector.setRequestManager(instance, createGlideManager());
      UnlimitedPreviewFragmentInjector.setBillingClient(instance, billingClientProvider.get());
      UnlimitedPreviewFragmentInjector.setGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the unlimited preview. build fails with IllegalStateException unless seedInstance
   * has stored a fragment first.
   */
  private final class UnlimitedPreviewSubcomponentBuilder extends UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder {
    private UnlimitedPreviewFragment fragment;

    @Override
    public void seedInstance(UnlimitedPreviewFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public UnlimitedPreviewFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, UnlimitedPreviewFragment.class);
      return new UnlimitedPreviewInjector(fragment);
    }
  }

  /**
   * Injector for the backup fragment. Apart from the i.a call, it sets only a
   * SimpleBackupViewModel created from the seeded fragment.
   */
  private final class SimpleBackupInjector implements SimpleBackupFragmentInjectorModule.Builder {
    private final SimpleBackupFragment fragment;

    private SimpleBackupInjector(SimpleBackupFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(SimpleBackupFragment arg0) {
      injectSimpleBackupFragment(arg0);
    }

    private SimpleBackupViewModel createViewModel() {
      // SimpleBackupViewModelProvider gets the seeded fragment and the current
      // viewModelFactoryProvider value.
      return SimpleBackupViewModelProvider.provideSimpleBackupViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SimpleBackupFragment injectSimpleBackupFragment(SimpleBackupFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      SimpleBackupFragmentInjector.injectViewModel(instance, createViewModel());
      return instance;
    }
  }

  /**
   * Builder for the backup fragment, with the same null and unseeded checks as the others.
   */
  private final class SimpleBackupSubcomponentBuilder extends SimpleBackupFragmentInjectorModule.Builder.BaseBuilder {
    private SimpleBackupFragment fragment;

    @Override
    public void seedInstance(SimpleBackupFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SimpleBackupFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SimpleBackupFragment.class);
      return new SimpleBackupInjector(fragment);
    }
  }

  /**
   * Injector for the recovery dialog. The Glide manager is set before the view model, and both are
   * derived from the seeded fragment.
   */
  private final class RecoveryDialogInjector implements RecoveryDialogFragmentInjectorModule.Builder {
    private final RecoveryDialogFragment fragment;

    private RecoveryDialogInjector(RecoveryDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(RecoveryDialogFragment arg0) {
      injectRecoveryDialogFragment(arg0);
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private RecoveryViewModel createRecoveryViewModel() {
      return RecoveryViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private RecoveryDialogFragment injectRecoveryDialogFragment(RecoveryDialogFragment instance) {
      // As a dialog, it goes through the e.a call before its two setters.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      RecoveryDialogFragmentInjector.injectRequestManager(instance, createGlideManager());
      RecoveryDialogFragmentInjector.injectViewModel(instance, createRecoveryViewModel());
      return instance;
    }
  }

  /**
   * Builder for the recovery dialog. Seeding null throws NullPointerException, and building
   * unseeded throws IllegalStateException.
   */
  private final class RecoveryDialogSubcomponentBuilder extends RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder {
    private RecoveryDialogFragment fragment;

    @Override
    public void seedInstance(RecoveryDialogFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public RecoveryDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, RecoveryDialogFragment.class);
      return new RecoveryDialogInjector(fragment);
    }
  }

  /**
   * Keeps no reference to the debug fragment. Its one dependency comes from pixel2dApi, an outer
   * provider that does not depend on the fragment.
   */
  private final class EasyColorDebugInjector implements EasyColorDebugFragmentInjectorModule.Builder {
    private EasyColorDebugInjector(EasyColorDebugFragment arg0) {
    }

    @Override
    public void inject(EasyColorDebugFragment arg0) {
      injectEasyColorDebugFragment(arg0);
    }

    private EasyColorDebugFragment injectEasyColorDebugFragment(EasyColorDebugFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      // EasyColorDebugFragmentInjector.inject receives whatever pixel2dApi.get() returns at
      // injection time.
      EasyColorDebugFragmentInjector.inject(instance, pixel2dApi.get());
      return instance;
    }
  }

  /**
   * Builder for the debug fragment. The fragment is still required at build even though the
   * injector does not keep it.
   */
  private final class EasyColorDebugSubcomponentBuilder extends EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder {
    private EasyColorDebugFragment fragment;

    @Override
    public void seedInstance(EasyColorDebugFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public EasyColorDebugFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, EasyColorDebugFragment.class);
      return new EasyColorDebugInjector(fragment);
    }
  }

  /**
   * Injector for the review dialog. Like the recovery dialog, it sets a RequestManager first and
   * then a view model, both built from the seeded fragment.
   */
  private final class ReviewDialogInjector implements ReviewDialogFragmentInjectorModule.Builder {
    private final ReviewDialogFragment fragment;

    private ReviewDialogInjector(ReviewDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(ReviewDialogFragment arg0) {
      injectReviewDialogFragment(arg0);
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private ReviewViewModel createReviewViewModel() {
      // ReviewFragmentViewModelFactory creates the ReviewViewModel with the seeded dialog as
      // owner.
      return ReviewFragmentViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private ReviewDialogFragment injectReviewDialogFragment(ReviewDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      ReviewDialogFragmentInjector.injectRequestManager(instance, createGlideManager());
      ReviewDialogFragmentInjector.injectViewModel(instance, createReviewViewModel());
      return instance;
    }
  }

  /**
   * Builder for the review dialog, with the same seed-before-build rule.
   */
  private final class ReviewDialogSubcomponentBuilder extends ReviewDialogFragmentInjectorModule.Builder.BaseBuilder {
    private ReviewDialogFragment fragment;

    @Override
    public void seedInstance(ReviewDialogFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public ReviewDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, ReviewDialogFragment.class);
      return new ReviewDialogInjector(fragment);
    }
  }

  /**
   * Injector for the auto-play dialog, stored in a field named layer. It runs the music-play
   * dialog's toaster and Glide setters on this fragment and then adds a Pixel3d dependency, so a
   * change to MusicPlayDialogFragmentMembersInjector reaches both dialogs.
   */
  private final class PixelLayerInjector implements Pixel2dInjectorModule.Builder {
    private final AutoPlayDialogFragment layer;

    private PixelLayerInjector(AutoPlayDialogFragment layer) {
      this.layer = layer;
    }

    @Override
    public void inject(AutoPlayDialogFragment arg0) {
      injectAutoPlayDialogFragment(arg0);
    }

    private RequestManager createGlideManager() {
      // The RequestManager is built from the seeded layer, not from the instance passed to inject.
      return GlideFragmentProvideFactory.provideRequestManager(layer);
    }

    private AutoPlayDialogFragment injectAutoPlayDialogFragment(AutoPlayDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      MusicPlayDialogFragmentMembersInjector.injectToaster(instance, errorToasterProvider.get());
      MusicPlayDialogFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      // createPixel3dModel() belongs to the outer class and is called last, after the toaster and
      // RequestManager are in place.
      Pixel2dMembersInjector.injectPixel3dDependency(instance, createPixel3dModel());
      return instance;
    }
  }

  /**
   * Builder for the auto-play dialog. Its seedInstance stores into layer, and build throws
   * IllegalStateException if layer was never set.
   */
  private final class PixelLayerSubcomponentBuilder extends Pixel2dInjectorModule.Builder.BaseBuilder {
    private AutoPlayDialogFragment layer;

    @Override
    public void seedInstance(AutoPlayDialogFragment arg0) {
      this.layer = Preconditions.checkNotNull(arg0);
    }

    public Pixel2dInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(layer, AutoPlayDialogFragment.class);
      return new PixelLayerInjector(layer);
    }
  }

  /**
   * Injects only the toaster from errorToasterProvider and a Glide manager from the seeded fragment.
   * Any change here should be weighed against the auto-play injector, which makes the same two
   * calls.
   */
  private final class MusicPlayDialogInjector implements MusicPlayDialogFragmentInjectorModule.Builder {
    /**
     * The seeded music-play dialog, used only to create its RequestManager.
     */
    private final MusicPlayDialogFragment fragment;

    private MusicPlayDialogInjector(MusicPlayDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(MusicPlayDialogFragment arg0) {
      injectMusicPlayDialogFragment(arg0);
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    private MusicPlayDialogFragment injectMusicPlayDialogFragment(MusicPlayDialogFragment instance) {
      // The e.a call comes first, then the toaster from errorToasterProvider, then the
      // RequestManager.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      MusicPlayDialogFragmentMembersInjector.injectToaster(instance, errorToasterProvider.get());
      MusicPlayDialogFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      return instance;
    }
  }

  /**
   * Builder for the music-play dialog. Each build makes a new MusicPlayDialogInjector around the
   * seeded fragment.
   */
  private final class MusicPlayDialogSubcomponentBuilder extends MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder {
    private MusicPlayDialogFragment fragment;

    @Override
    public void seedInstance(MusicPlayDialogFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public MusicPlayDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, MusicPlayDialogFragment.class);
      return new MusicPlayDialogInjector(fragment);
    }
  }

  /**
   * Injector for the shared image settings dialog. Its four setters line up with the
   * pixelated-image injector's, but its view models come from PixelationListViewModelDaggerFactory
   * and PixelationPublishViewModelFactory instead.
   */
  private final class SharedImageSettingInjector implements SharedImageSettingDialogFragmentInjectorModule.Builder {
    private final SharedImageSettingDialogFragment fragment;

    private SharedImageSettingInjector(SharedImageSettingDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(SharedImageSettingDialogFragment arg0) {
      injectSharedImageSettingDialogFragment(arg0);
    }

    private PixelationListViewModel createPixelationListViewModel() {
      // The list view model is owned by the seeded dialog and made with a fresh
      // viewModelFactoryProvider value.
      return PixelationListViewModelDaggerFactory.providePixelationListViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PublishViewModel createPublishViewModel() {
      return PixelationPublishViewModelFactory.providePublishViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SharedImageSettingDialogFragment injectSharedImageSettingDialogFragment(SharedImageSettingDialogFragment instance) {
      // Both view models are set right after the e.a call, before the alerter and toaster.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      SharedImageSettingDialogFragmentInjector.injectListViewModel(instance, createPixelationListViewModel());
      SharedImageSettingDialogFragmentInjector.injectPublishViewModel(instance, createPublishViewModel());
      // errorAlerterProvider and errorToasterProvider feed injectSharedImageSettings and
      // injectSharedImageSource here. The pixelated-image injector passes them to injectHelper and
      // injectToaster.
      SharedImageSettingDialogFragmentInjector.injectSharedImageSettings(instance, errorAlerterProvider.get());
      SharedImageSettingDialogFragmentInjector.injectSharedImageSource(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the shared image settings dialog, with the usual NullPointerException and
   * IllegalStateException checks.
   */
  private final class SharedImageSettingSubcomponentBuilder extends SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder {
    private SharedImageSettingDialogFragment fragment;

    @Override
    public void seedInstance(SharedImageSettingDialogFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SharedImageSettingDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SharedImageSettingDialogFragment.class);
      return new SharedImageSettingInjector(fragment);
    }
  }

  /**
   * Injector for the pixelated-image settings dialog. It uses PixelationListViewModelFactory and
   * PublishViewModelFactory with the seeded fragment as owner.
   */
  private final class PixelatedImageSettingInjector implements PixelatedImageSettingDialogFragmentInjectorModule.Builder {
    private final PixelatedImageSettingDialogFragment fragment;

    private PixelatedImageSettingInjector(PixelatedImageSettingDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(PixelatedImageSettingDialogFragment arg0) {
      injectPixelatedImageSettingDialogFragment(arg0);
    }

    private PixelationListViewModel createPixelationListViewModel() {
      return PixelationListViewModelFactory.providePixelationListViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PublishViewModel createPublishViewModel() {
      // A separate viewModelFactoryProvider.get() call is made here from the one in the list view
      // model method.
      return PublishViewModelFactory.providePublishViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PixelatedImageSettingDialogFragment injectPixelatedImageSettingDialogFragment(PixelatedImageSettingDialogFragment instance) {
      // The order is the e.a call, list view model, publish view model, helper from
      // errorAlerterProvider, then toaster from errorToasterProvider.
      dagger.android.a.e.a(instance, supportFragmentInjector());
      PixelatedImageSettingFragmentInjector.injectPixelationListViewModel(instance, createPixelationListViewModel());
      PixelatedImageSettingFragmentInjector.injectPublishViewModel(instance, createPublishViewModel());
      PixelatedImageSettingFragmentInjector.injectHelper(instance, errorAlerterProvider.get());
      PixelatedImageSettingFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the pixelated-image settings dialog. build requires a prior non-null seedInstance
   * and returns a new injector each time.
   */
  private final class PixelatedImageSettingSubcomponentBuilder extends PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder {
    private PixelatedImageSettingDialogFragment fragment;

    @Override
    public void seedInstance(PixelatedImageSettingDialogFragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public PixelatedImageSettingDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, PixelatedImageSettingDialogFragment.class);
      return new PixelatedImageSettingInjector(fragment);
    }
  }
}
