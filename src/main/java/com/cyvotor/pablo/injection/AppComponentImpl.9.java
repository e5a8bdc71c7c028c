/*
 * Wires shared services and per-screen objects into Android activities and fragments. For each
 * screen type, a builder takes the screen instance, rejects null and creates a subcomponent. That
 * subcomponent's inject method fills the screen's fields through the screen's members-injector
 * class. Objects used across screens, such as the view-model factory, purchase manager, error
 * toaster and GIF loader, come from Provider fields on the enclosing component; every nested class
 * reads them directly because each is a non-static inner class. Per-screen objects, such as view
 * models and Glide request managers, are requested again on every call from the seed instance. The
 * required call order is seedInstance, then build, then inject; build throws if no seed was given.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.Dispatch3dActivityInjector;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.error.ErrorLogger;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.EasyModeFragment;
import com.cyvotor.pablo.fragment.EasyModeFragmentMembersInjector;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentMembersInjector;
import com.cyvotor.pablo.fragment.HomeMainViewModelProvider;
import com.cyvotor.pablo.fragment.HomeSubscribeViewModelProvider;
import com.cyvotor.pablo.fragment.ImportFragment;
import com.cyvotor.pablo.fragment.ImportFragmentMembersInjector;
import com.cyvotor.pablo.fragment.ImportViewModelProvider;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.fragment.Pixel2dFragment;
import com.cyvotor.pablo.fragment.PixelFragmentMembersInjector;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.fragment.PixelReplayFragmentMembersInjector;
import com.cyvotor.pablo.fragment.TutorialPixelFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.backup.BackupFragmentMembersInjector;
import com.cyvotor.pablo.presentation.backup.BackupViewModel;
import com.cyvotor.pablo.presentation.backup.BackupViewModelProvider;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelProvider;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelProvider;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.mission.AchievementFragmentMembersInjector;
import com.cyvotor.pablo.presentation.mission.AchievementSubscribeViewModelProvider;
import com.cyvotor.pablo.presentation.mission.AchievementViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementViewModelProvider;
import com.cyvotor.pablo.presentation.more.MoreFragment;
import com.cyvotor.pablo.presentation.more.MoreFragmentMembersInjector;
import com.cyvotor.pablo.presentation.more.MoreViewModel;
import com.cyvotor.pablo.presentation.more.MoreViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeCompletionViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModePixel2dViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModePurchaseInduceHandlerProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModePurchaseInduceViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeReplayViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeSubscribeViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dCompletionViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dPurchaseInduceHandlerProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dPurchaseInduceViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dReplayViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dSubscribeViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.PixelReplayViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialCompletionViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialPixel2dViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialPurchaseInduceHandlerProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialPurchaseInduceViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialReplayViewModelProvider;
import com.cyvotor.pablo.presentation.pixel2d.TutorialSubscribeViewModelProvider;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component: builds the activity and fragment subcomponents and injects their members.
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  /**
   * Provider of builders for the screen-level subcomponent declared in ScreenInjectorModule.
   */
  private Provider<ScreenInjectorModule.Subcomponent.Builder> screenSubcomponentBuilderProvider;

  /**
   * Provider of builders for the activity-level subcomponent declared in ActivityInjectorModule.
   */
  private Provider<ActivityInjectorModule.Subcomponent.Builder> activitySubcomponentBuilderProvider;

  /**
   * Provider of the ErrorLogger. Among the shown injectors, only the easy-mode fragment reads it,
   * once per injection, for its error logger.
   */
  private Provider<ErrorLogger> keyStore;

  /**
   * Provider of the PurchaseManager. Only the FreeOrUnlimitedHomeFragment injection reads it.
   */
  private Provider<PurchaseManager> billingClientProvider;

  /**
   * Provider of the ViewModelFactory handed to every view-model helper below. get() is called once
   * per view model built, not once per injection, so a pixel fragment's injection hits this
   * provider several times.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Provider of the ErrorToaster. It is read by the backup fragment and by all three
   * pixel-fragment injectors.
   */
  private Provider<ErrorToaster> errorToasterProvider;

  /**
   * Provider of the GifBitmapLoader. Only the home fragment injection reads it.
   */
  private Provider<GifBitmapLoader> gifBitmapLoaderProvider;

  /**
   * Injects a Dispatch3dActivity. Besides the two dagger.android calls, it sets two app-specific
   * members from component-level providers.
   */
  private final class Dispatch3dActivitySubcomponentImpl implements Dispatch3dActivityModule.Subcomponent {
    private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity activity) {
    }

    @Override
    public void inject(Dispatch3dActivity activity) {
      injectDispatch3dActivity(activity);
    }

    /**
     * Fills the activity in place and returns the same object. The two dagger.android calls run
     * before the two Dispatch3dActivityInjector setters.
     */
    private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity instance) {
      dagger.android.a.c.a(instance, supportFragmentInjector());
      dagger.android.a.c.b(instance, fragmentInjector());
      // Each injection calls adApi.get() and apiClientProvider.get() again, so a recreated
      // activity receives whatever those providers hand out at that moment.
      Dispatch3dActivityInjector.setAdRewardTimer(instance, adApi.get());
      Dispatch3dActivityInjector.setSettings(instance, apiClientProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the banner dialog subcomponent. It needs exactly one input, the dialog fragment,
   * before build can succeed.
   */
  private final class BannerDialogFragmentSubcomponentBuilder extends BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder {
    private BannerDialogFragment seedInstance;

    @Override
    public void seedInstance(BannerDialogFragment instance) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a bad seed fails here
      // instead of inside build. Calling this twice keeps only the last fragment.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent build() {
      // Throws IllegalStateException if seedInstance was never called, so seedInstance must
      // precede build.
      Preconditions.checkBuilderRequirement(seedInstance, BannerDialogFragment.class);
      return new BannerSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Holds the dialog fragment given to its builder and derives the fragment's RequestManager and
   * BannerViewModel from that seed.
   */
  private final class BannerSubcomponentImpl implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
    private final BannerDialogFragment seedInstance;

    private BannerSubcomponentImpl(BannerDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Returns a Glide RequestManager bound to the seed fragment. It is requested anew on every
     * call; nothing is cached in this class.
     */
    private RequestManager provideRequestManager() {
      return RequestManagerModule.provideRequestManager(seedInstance);
    }

    private BannerViewModel bannerViewModel() {
      // The view model is looked up through the seed fragment and the shared factory, not through
      // the inject argument. It is therefore bound to the fragment given to the builder.
      return BannerViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BannerDialogFragment fragment) {
      injectBannerDialogFragment(fragment);
    }

    /**
     * Fills the dialog in place in a fixed order: the dagger.android step, then the request
     * manager, then the banner view model. It returns the same instance.
     */
    private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      BannerDialogFragmentMembersInjector.injectRequestManager(instance, provideRequestManager());
      BannerDialogFragmentMembersInjector.injectBannerViewModel(instance, bannerViewModel());
      return instance;
    }
  }

  /**
   * Builder for the home fragment subcomponent. It follows the same seed-then-build contract as
   * the other builders here.
   */
  private final class FreeOrUnlimitedHomeSubcomponentBuilder extends FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder {
    private FreeOrUnlimitedHomeFragment seedInstance;

    @Override
    public void seedInstance(FreeOrUnlimitedHomeFragment instance) {
      // Rejects a null fragment immediately with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public FreeOrUnlimitedHomeFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException when build is called before seedInstance.
      Preconditions.checkBuilderRequirement(seedInstance, FreeOrUnlimitedHomeFragment.class);
      return new FreeOrUnlimitedHomeSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builds two view models and a request manager from the seed home fragment. It also pulls the
   * purchase manager and GIF loader from the component-wide providers.
   */
  private final class FreeOrUnlimitedHomeSubcomponentImpl implements FreeOrUnlimitedHomeFragmentInjectorModule.Builder {
    private final FreeOrUnlimitedHomeFragment seedInstance;

    private FreeOrUnlimitedHomeSubcomponentImpl(FreeOrUnlimitedHomeFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The main view model for the home screen is obtained through the seed fragment, with a fresh
     * get() on the shared factory provider.
     */
    private MainViewModel provideMainViewModel() {
      return HomeMainViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * The subscribe view model for the home screen comes from a home-specific helper, not from the
     * helpers used by the pixel or achievement screens.
     */
    private SubscribeViewModel provideSubscribeViewModel() {
      return HomeSubscribeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Each call builds a Glide RequestManager bound to the seed fragment.
     */
    private RequestManager provideRequestManager() {
      return RequestManagerModule.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(FreeOrUnlimitedHomeFragment fragment) {
      injectHomeFragment(fragment);
    }

    /**
     * Sets five members after the dagger.android step. The first three are derived from the seed
     * fragment; the last two come from providers shared by the whole component.
     */
    private FreeOrUnlimitedHomeFragment injectHomeFragment(FreeOrUnlimitedHomeFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      FreeOrUnlimitedHomeFragmentMembersInjector.injectMainViewModel(instance, provideMainViewModel());
      FreeOrUnlimitedHomeFragmentMembersInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      FreeOrUnlimitedHomeFragmentMembersInjector.injectRequestManager(instance, provideRequestManager());
      // The purchase manager and GIF loader are fetched via get() at injection time, so they do
      // not depend on which fragment is being injected.
      FreeOrUnlimitedHomeFragmentMembersInjector.injectPurchaseManager(instance, billingClientProvider.get());
      FreeOrUnlimitedHomeFragmentMembersInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Injects an ImportFragment with a single ImportViewModel, built from the stored seed fragment
   * and the shared factory.
   */
  private final class ImportFragmentInjector implements ImportFragmentInjectorModule.Builder {
    private final ImportFragment seedInstance;

    private ImportFragmentInjector(ImportFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Calls viewModelFactoryProvider.get() each time it runs, then passes the factory and the seed
     * fragment to ImportViewModelProvider.
     */
    private ImportViewModel createImportViewModel() {
      return ImportViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(ImportFragment fragment) {
      injectImportFragment(fragment);
    }

    /**
     * Runs the dagger.android step first, then sets the import view model, and returns the same
     * fragment.
     */
    private ImportFragment injectImportFragment(ImportFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      ImportFragmentMembersInjector.injectImportViewModel(instance, createImportViewModel());
      return instance;
    }
  }

  /**
   * Wires the easy-mode pixel screen in two layers. First come the ten members shared by every
   * pixel fragment, set through PixelFragmentMembersInjector; then three easy-mode-only members,
   * set through EasyModeFragmentMembersInjector.
   */
  private final class EasyModeSubcomponentImpl implements EasyModeFragmentInjectorModule.Builder {
    private final EasyModeFragment seedInstance;

    private EasyModeSubcomponentImpl(EasyModeFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Each helper below takes the seed fragment plus a fresh factory from
     * viewModelFactoryProvider. The EasyMode-prefixed helpers are the ones used for this screen.
     */
    private Pixel2dViewModel providePixel2dViewModel() {
      return EasyModePixel2dViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return EasyModeReplayViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return EasyModeCompletionViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return EasyModeSubscribeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return EasyModePurchaseInduceViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Requests the subscribe and purchase-induce view models afresh. Each injection therefore asks
     * for those two view models twice: once here and once for the fragment's own fields. Nothing
     * here caches them, so whether the handler and the fields share one object depends on what the
     * helpers return for the same fragment.
     */
    private PurchaseInduceHandler providePurchaseInduceHandler() {
      return EasyModePurchaseInduceHandlerProvider.provide(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    /**
     * The easy-mode view model comes only from this class and is set through the easy-mode members
     * injector, not through the shared pixel one.
     */
    private EasyModeViewModel provideEasyModeViewModel() {
      return EasyModeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(EasyModeFragment fragment) {
      injectEasyModeFragment(fragment);
    }

    /**
     * Requests eight view models through the factory provider in the shown code: pixel, replay,
     * completion, subscribe, then subscribe and purchase-induce again inside the handler,
     * purchase-induce for its own field, and easy-mode. Each request makes its own get() call.
     */
    private EasyModeFragment injectEasyModeFragment(EasyModeFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      PixelFragmentMembersInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      PixelFragmentMembersInjector.injectReplayViewModel(instance, provideReplayViewModel());
      PixelFragmentMembersInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      PixelFragmentMembersInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      // The achievement collector and network checker come from component-level providers, so they
      // are shared rather than derived from the seed fragment.
      PixelFragmentMembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      // The handler is built before the purchase-induce field is set. Its constructor arguments
      // come from separate helper calls, not from the fields already set on the fragment.
      PixelFragmentMembersInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      PixelFragmentMembersInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      // The ErrorToaster from errorToasterProvider is handed to injectImporter. This is the same
      // provider the backup fragment uses for its error toaster.
      PixelFragmentMembersInjector.injectImporter(instance, errorToasterProvider.get());
      PixelFragmentMembersInjector.injectNetworkChecker(instance, networkCheckerProvider.get());
      PixelFragmentMembersInjector.injectMusicPlayViewModel(instance, createMusicPlayViewModel());
      // Members that only the easy-mode fragment has. They are set after all shared pixel members,
      // so the shared ones are already present when these are assigned.
      EasyModeFragmentMembersInjector.injectEasyModeViewModel(instance, provideEasyModeViewModel());
      EasyModeFragmentMembersInjector.injectEasyModeManager(instance, easyModeManagerProvider.get());
      // The ErrorLogger is read from the keyStore provider.
      EasyModeFragmentMembersInjector.injectErrorLogger(instance, keyStore.get());
      return instance;
    }
  }

  /**
   * Builder for the easy-mode subcomponent. It returns EasyModeSubcomponentImpl only after a
   * non-null fragment has been seeded.
   */
  private final class EasyModeSubcomponentBuilder extends EasyModeFragmentInjectorModule.Builder.BaseBuilder {
    private EasyModeFragment seedInstance;

    @Override
    public void seedInstance(EasyModeFragment instance) {
      // Fails fast with NullPointerException when given null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public EasyModeFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException when build runs without a prior seedInstance call.
      Preconditions.checkBuilderRequirement(seedInstance, EasyModeFragment.class);
      return new EasyModeSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for the backup fragment subcomponent. It uses the same seed-then-build contract as
   * every other builder in this component.
   */
  private final class BackupFragmentSubcomponentBuilder extends BackupFragmentModule.BackupFragmentSubcomponent.Builder {
    private BackupFragment seedInstance;

    @Override
    public void seedInstance(BackupFragment instance) {
      // A null fragment is rejected at once.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public BackupFragmentModule.BackupFragmentSubcomponent build() {
      // build requires the seed; without it, IllegalStateException is thrown.
      Preconditions.checkBuilderRequirement(seedInstance, BackupFragment.class);
      return new BackupSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects a BackupFragment with a view model derived from the seed fragment and an ErrorToaster
   * taken from the component-wide provider.
   */
  private final class BackupSubcomponentImpl implements BackupFragmentModule.BackupFragmentSubcomponent {
    private final BackupFragment seedInstance;

    private BackupSubcomponentImpl(BackupFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Gets the backup view model through the seed fragment and a fresh factory instance.
     */
    private BackupViewModel provideBackupViewModel() {
      return BackupViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BackupFragment fragment) {
      injectBackupFragment(fragment);
    }

    /**
     * Runs the dagger.android step, then sets the view model and error toaster in that order, and
     * returns the same fragment.
     */
    private BackupFragment injectBackupFragment(BackupFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      BackupFragmentMembersInjector.injectBackupViewModel(instance, provideBackupViewModel());
      BackupFragmentMembersInjector.injectErrorToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the achievement fragment subcomponent.
   */
  private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {
    private AchievementFragment seedInstance;

    @Override
    public void seedInstance(AchievementFragment instance) {
      // Null is rejected immediately with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
      // Throws IllegalStateException if no fragment was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, AchievementFragment.class);
      return new AchievementSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builds two view models and a request manager from the seed achievement fragment, and pulls the
   * achievement collector from a component-wide provider.
   */
  private final class AchievementSubcomponentImpl implements AchievementFragmentModule.AchievementFragmentSubcomponent {
    private final AchievementFragment seedInstance;

    private AchievementSubcomponentImpl(AchievementFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Achievement-specific subscribe view model, obtained through
     * AchievementSubscribeViewModelProvider rather than the home or pixel helpers.
     */
    private SubscribeViewModel provideSubscribeViewModel() {
      return AchievementSubscribeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private AchievementViewModel provideAchievementViewModel() {
      return AchievementViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Each call builds a Glide RequestManager bound to the seed fragment.
     */
    private RequestManager provideRequestManager() {
      return RequestManagerModule.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(AchievementFragment fragment) {
      injectAchievementFragment(fragment);
    }

    /**
     * Three members are derived from the seed fragment. The achievement collector is the same
     * provider-supplied object the pixel fragments receive.
     */
    private AchievementFragment injectAchievementFragment(AchievementFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      AchievementFragmentMembersInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      AchievementFragmentMembersInjector.injectAchievementViewModel(instance, provideAchievementViewModel());
      AchievementFragmentMembersInjector.injectRequestManager(instance, provideRequestManager());
      AchievementFragmentMembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the achievement activity. After the usual null and presence checks, it returns an
   * AchievementActivityInjector built from the seeded activity.
   */
  private final class AchievementActivitySubcomponentBuilder extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity seedInstance;

    @Override
    public void seedInstance(AchievementActivity instance) {
      // NullPointerException on a null activity.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBindingModule.AchievementActivitySubcomponent build() {
      // Throws IllegalStateException when build is called before seedInstance.
      Preconditions.checkBuilderRequirement(seedInstance, AchievementActivity.class);
      return new AchievementActivityInjector(seedInstance);
    }
  }

  /**
   * Builder for the category fragment. It hands the checked seed to
   * CategoryFragmentSubcomponentImpl.
   */
  private final class CategoryFragmentSubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
    private CategoryFragment seedInstance;

    @Override
    public void seedInstance(CategoryFragment instance) {
      // Null fragments are rejected immediately.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
      // build fails with IllegalStateException if seedInstance was skipped.
      Preconditions.checkBuilderRequirement(seedInstance, CategoryFragment.class);
      return new CategoryFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for the pixel replay fragment. It returns PixelReplaySubcomponentImpl after the seed
   * checks.
   */
  private final class PixelReplaySubcomponentBuilder extends PixelReplayFragmentInjectorModule.Builder.BaseBuilder {
    private PixelReplayFragment seedInstance;

    @Override
    public void seedInstance(PixelReplayFragment instance) {
      // NullPointerException on null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public PixelReplayFragmentInjectorModule.Builder build() {
      // IllegalStateException when nothing was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, PixelReplayFragment.class);
      return new PixelReplaySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects a Pixel2dFragment with the same ten members as the easy-mode and tutorial injectors,
   * each built by a Pixel2d-prefixed helper. Because all three call the same
   * PixelFragmentMembersInjector setters, any change to that set must be made in all three
   * classes.
   */
  private final class Pixel2dSubcomponentImpl implements Pixel2dFragmentInjectorModule.Builder {
    private final Pixel2dFragment seedInstance;

    private Pixel2dSubcomponentImpl(Pixel2dFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    private Pixel2dViewModel providePixel2dViewModel() {
      return Pixel2dViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return Pixel2dReplayViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return Pixel2dCompletionViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return Pixel2dSubscribeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return Pixel2dPurchaseInduceViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * As in the easy-mode injector, this makes separate requests for the subscribe and
     * purchase-induce view models in addition to the ones set on the fragment's fields.
     */
    private PurchaseInduceHandler providePurchaseInduceHandler() {
      return Pixel2dPurchaseInduceHandlerProvider.provide(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    @Override
    public void inject(Pixel2dFragment fragment) {
      injectPixel2dFragment(fragment);
    }

    /**
     * Makes seven factory-backed view-model requests in the shown code: pixel, replay, completion,
     * subscribe twice and purchase-induce twice. The shared pixel members are set in the same
     * order as for the other pixel fragments.
     */
    private Pixel2dFragment injectPixel2dFragment(Pixel2dFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      PixelFragmentMembersInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      PixelFragmentMembersInjector.injectReplayViewModel(instance, provideReplayViewModel());
      PixelFragmentMembersInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      PixelFragmentMembersInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      PixelFragmentMembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      PixelFragmentMembersInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      PixelFragmentMembersInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      PixelFragmentMembersInjector.injectImporter(instance, errorToasterProvider.get());
      PixelFragmentMembersInjector.injectNetworkChecker(instance, networkCheckerProvider.get());
      PixelFragmentMembersInjector.injectMusicPlayViewModel(instance, createMusicPlayViewModel());
      return instance;
    }
  }

  /**
   * Injects a CouponDialogFragment with one view model. It is created by CouponSubcomponentBuilder
   * from the checked seed.
   */
  private final class CouponDialogFragmentInjector implements CouponDialogFragmentModule.CouponDialogFragmentSubcomponent {
    private final CouponDialogFragment seedInstance;

    private CouponDialogFragmentInjector(CouponDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The coupon view model is bound to the seed fragment, with a fresh factory from
     * viewModelFactoryProvider.
     */
    private CouponViewModel provideCouponViewModel() {
      return CouponViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CouponDialogFragment fragment) {
      injectCouponDialogFragment(fragment);
    }

    /**
     * Uses the same dagger.android call as the banner dialog rather than the one used by the plain
     * fragments. It then sets the coupon view model and returns the same dialog.
     */
    private CouponDialogFragment injectCouponDialogFragment(CouponDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      CouponDialogFragmentMembersInjector.injectCouponViewModel(instance, provideCouponViewModel());
      return instance;
    }
  }

  /**
   * Builder for the item grid fragment. It returns MyItemGridFragmentInjector after the seed
   * checks.
   */
  private final class MyItemGridFragmentSubcomponentBuilder extends MyItemGridFragmentInjectorModule.Builder.BaseBuilder {
    private MyItemGridFragment seedInstance;

    @Override
    public void seedInstance(MyItemGridFragment instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MyItemGridFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException when build is called without a seed.
      Preconditions.checkBuilderRequirement(seedInstance, MyItemGridFragment.class);
      return new MyItemGridFragmentInjector(seedInstance);
    }
  }

  /**
   * Builder that produces CouponDialogFragmentInjector. The seed must be set before build.
   */
  private final class CouponSubcomponentBuilder extends CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder {
    private CouponDialogFragment seedInstance;

    @Override
    public void seedInstance(CouponDialogFragment instance) {
      // A null dialog fails here immediately.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public CouponDialogFragmentModule.CouponDialogFragmentSubcomponent build() {
      // IllegalStateException if seedInstance was not called first.
      Preconditions.checkBuilderRequirement(seedInstance, CouponDialogFragment.class);
      return new CouponDialogFragmentInjector(seedInstance);
    }
  }

  /**
   * Injects a PixelReplayFragment with just a replay view model. It uses its own members injector,
   * not the shared pixel one.
   */
  private final class PixelReplaySubcomponentImpl implements PixelReplayFragmentInjectorModule.Builder {
    private final PixelReplayFragment seedInstance;

    private PixelReplaySubcomponentImpl(PixelReplayFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The replay view model comes from PixelReplayViewModelProvider, separate from the replay
     * helpers used by the three pixel fragments.
     */
    private ReplayViewModel provideReplayViewModel() {
      return PixelReplayViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelReplayFragment fragment) {
      injectPixelReplayFragment(fragment);
    }

    /**
     * Runs the dagger.android step, then sets the replay view model, and returns the same
     * fragment.
     */
    private PixelReplayFragment injectPixelReplayFragment(PixelReplayFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      PixelReplayFragmentMembersInjector.injectReplayViewModel(instance, provideReplayViewModel());
      return instance;
    }
  }

  /**
   * Builder for the tutorial pixel fragment. It returns TutorialPixelSubcomponentImpl after the
   * seed checks.
   */
  private final class TutorialPixelFragmentInjectorModuleBuilderBaseBuilder extends TutorialPixelFragmentInjectorModule.Builder.BaseBuilder {
    private TutorialPixelFragment seedInstance;

    @Override
    public void seedInstance(TutorialPixelFragment instance) {
      // Null is rejected immediately.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public TutorialPixelFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException when build is called first.
      Preconditions.checkBuilderRequirement(seedInstance, TutorialPixelFragment.class);
      return new TutorialPixelSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects a MoreFragment with a single view model derived from the seed fragment.
   */
  private final class MoreSubcomponentImpl implements MoreFragmentInjectorModule.Builder {
    private final MoreFragment seedInstance;

    private MoreSubcomponentImpl(MoreFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Calls viewModelFactoryProvider.get() once per call and passes the factory, with the seed, to
     * MoreViewModelProvider.
     */
    private MoreViewModel provideMoreViewModel() {
      return MoreViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(MoreFragment fragment) {
      injectMoreFragment(fragment);
    }

    /**
     * Runs the dagger.android step, then sets the view model, and returns the same fragment.
     */
    private MoreFragment injectMoreFragment(MoreFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      MoreFragmentMembersInjector.injectMoreViewModel(instance, provideMoreViewModel());
      return instance;
    }
  }

  /**
   * Builder for the more fragment subcomponent.
   */
  private final class MoreSubcomponentBuilder extends MoreFragmentInjectorModule.Builder.BaseBuilder {
    private MoreFragment seedInstance;

    @Override
    public void seedInstance(MoreFragment instance) {
      // Fails fast with NullPointerException on null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MoreFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException if no fragment was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, MoreFragment.class);
      return new MoreSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Injects a TutorialPixelFragment with the same ten shared pixel members as the other pixel
   * injectors. Every view model comes from a Tutorial-prefixed helper, so tutorial screens can be
   * wired differently without touching the others.
   */
  private final class TutorialPixelSubcomponentImpl implements TutorialPixelFragmentInjectorModule.Builder {
    private final TutorialPixelFragment seedInstance;

    private TutorialPixelSubcomponentImpl(TutorialPixelFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    private Pixel2dViewModel providePixel2dViewModel() {
      return TutorialPixel2dViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return TutorialReplayViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return TutorialCompletionViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return TutorialSubscribeViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return TutorialPurchaseInduceViewModelProvider.provide(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Requests the subscribe and purchase-induce view models separately from the field injections
     * below. This matches the pattern used for the easy-mode and Pixel2d fragments.
     */
    private PurchaseInduceHandler providePurchaseInduceHandler() {
      return TutorialPurchaseInduceHandlerProvider.provide(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    @Override
    public void inject(TutorialPixelFragment fragment) {
      injectTutorialPixelFragment(fragment);
    }

    /**
     * Sets the shared pixel members in the same order as the Pixel2d injector and returns the same
     * fragment. Unlike the easy-mode injector, it adds no screen-specific members.
     */
    private TutorialPixelFragment injectTutorialPixelFragment(TutorialPixelFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      PixelFragmentMembersInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      PixelFragmentMembersInjector.injectReplayViewModel(instance, provideReplayViewModel());
      PixelFragmentMembersInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      PixelFragmentMembersInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      PixelFragmentMembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      PixelFragmentMembersInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      PixelFragmentMembersInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      PixelFragmentMembersInjector.injectImporter(instance, errorToasterProvider.get());
      PixelFragmentMembersInjector.injectNetworkChecker(instance, networkCheckerProvider.get());
      PixelFragmentMembersInjector.injectMusicPlayViewModel(instance, createMusicPlayViewModel());
      return instance;
    }
  }
}
