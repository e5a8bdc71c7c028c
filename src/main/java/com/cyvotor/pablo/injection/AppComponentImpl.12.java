/*
 * Wires Dagger member injection for the app's screens. For each activity or fragment type, a
 * builder receives the screen through seedInstance, build wraps that screen in a subcomponent, and
 * the subcomponent's inject method fills the screen's fields through static Injector helpers or
 * dagger.android calls. Every nested builder and subcomponent except the application builder is an
 * inner class, so all of them share the enclosing component's provider fields (view-model factory,
 * achievement collector, app store and others) and its dispatching fragment injectors. View models
 * are obtained on each injection by passing the held screen and the current factory to a module's
 * provide method. Callers must go in the order seedInstance, build, inject.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.MainViewModelFactory;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.injection.PixelMainActivityInjector;
import com.cyvotor.pablo.SubscribeViewModelFactory;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.PixelActivityInjector;
import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;
import com.cyvotor.pablo.pixel3d.MusicPlayViewModelModule;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.injection.Pixel3dProcessActivityInjector;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessor;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelModule;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelModule;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelModule;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivityInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityViewModelModule;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryInfoFragment;
import com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector;
import com.cyvotor.pablo.presentation.category.CategoryInfoViewModelModule;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivityInjector;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModelModule;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModelModule;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity;
import com.cyvotor.pablo.injection.CollectionListActivityInjector;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.login.LoginActivityInjector;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.login.LoginViewModelModule;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.injection.AchievementActivityInjector;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.mission.AchievementViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementViewModelModule;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelModule;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelModule;
import com.cyvotor.pablo.presentation.pixel2d.PixelSubscribeViewModelModule;
import com.cyvotor.pablo.presentation.pixel2d.TutorialPixel2dViewModelModule;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.presentation.product.ProductActivityInjector;
import com.cyvotor.pablo.presentation.product.ProductViewModel;
import com.cyvotor.pablo.presentation.product.ProductViewModelModule;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListActivity;
import com.cyvotor.pablo.presentation.setting.SettingActivity;
import com.cyvotor.pablo.presentation.store.StoreActivity;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import javax.inject.Provider;

/** Application component: builds the subcomponents that inject the app's activities and fragments. */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  /**
   * Holds builders of the settings-activity subcomponent type. SettingActivitySubcomponentBuilder
   * below extends that same builder type.
   */
  private Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder>
      settingActivitySubcomponentBuilderProvider;

  /**
   * Holds builders of the login-activity subcomponent type. LoginActivitySubcomponentBuilder below
   * extends that same builder type.
   */
  private Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder>
      loginActivitySubcomponentBuilderProvider;

  /**
   * Read with get() at injection time by the PixelActivity, TutorialPixelActivity and
   * PixelMainActivity subcomponents. All three screens therefore take their collector from this
   * one outer field.
   */
  private Provider<AchievementCollector> achievementCollectorProvider;

  /**
   * Every view-model helper in the nested subcomponents calls get() on this field when it runs
   * instead of keeping the factory. Each inject call asks the provider again, and whether the
   * factory is shared depends on how the provider is bound.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * The 3D process activity gets its processor from the outer pixel3dProcessor() method, not from
   * a get() call on this field inside its subcomponent.
   */
  private Provider<Pixel3dProcessor> pixel3dProcessorProvider;

  /**
   * Pixel3dProcessActivitySubcomponentImpl does not read this field. It builds its
   * Pixel3dViewModel through Pixel3dViewModelModule from the held activity.
   */
  private Provider<Pixel3dViewModel> pixel3dViewModelProvider;

  private Provider<TutorialViewModel> tutorialViewModelProvider;

  /**
   * The application seed is accepted but not kept in a field. Within this class only
   * ApplicationComponentBuilder.build calls this private constructor, once per build.
   */
  private AppComponentImpl(PicassoApplication seedInstance) {}

  /**
   * Subcomponent for the banner dialog. It keeps the fragment so that both the request manager and
   * the view model can be derived from the same dialog at injection time.
   */
  private final class BannerDialogFragmentSubcomponentImpl
      implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
    private final BannerDialogFragment fragment;

    private BannerDialogFragmentSubcomponentImpl(BannerDialogFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Built from the held fragment on every call, with nothing cached. Each inject call therefore
     * asks RequestManagerModule for a new manager.
     */
    private RequestManager requestManager() {
      return RequestManagerModule.provideRequestManager(fragment);
    }

    /**
     * Pairs the dialog with the factory current at call time, so the view model is obtained
     * against this fragment and not the hosting activity.
     */
    private BannerViewModel bannerViewModel() {
      return BannerViewModelModule.provideBannerViewModel(
          fragment, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BannerDialogFragment instance) {
      injectBannerDialogFragment(instance);
    }

    /**
     * Sets three things in order: the dispatching support fragment injector (through
     * dagger.android.a.e.a), then the Glide request manager, then the banner view model. The
     * instance is returned for chaining, but inject ignores the result.
     */
    private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
      dagger.android.a.e.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      BannerDialogFragmentInjector.injectRequestManager(instance, requestManager());
      BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
      return instance;
    }
  }

  /**
   * Two-step builder for the backup fragment. seedInstance has to run before build, because build
   * hands the stored field to the new subcomponent.
   */
  private final class BackupFragmentSubcomponentBuilder
      extends BackupFragmentModule.BackupFragmentSubcomponent.Builder {
    private BackupFragment seedInstance;

    @Override
    public void seedInstance(BackupFragment instance) {
      // The value returned by dagger.a.h.a is what gets stored, not the raw argument.
      this.seedInstance = dagger.a.h.a(instance);
    }

    @Override
    public BackupFragmentModule.BackupFragmentSubcomponent build() {
      // The stored seed and the BackupFragment class literal go to dagger.a.h.a before the
      // subcomponent is made from that seed. The return value of this call is not used.
      dagger.a.h.a(seedInstance, BackupFragment.class);
      return new BackupFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Same seed-then-build protocol as the backup builder, for the achievement fragment. The field
   * keeps its value after build, so a second build wraps the same fragment again.
   */
  private final class AchievementFragmentSubcomponentBuilder
      extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {
    private AchievementFragment seedInstance;

    @Override
    public void seedInstance(AchievementFragment instance) {
      // Stores whatever dagger.a.h.a returns for the given fragment.
      this.seedInstance = dagger.a.h.a(instance);
    }

    @Override
    public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
      // The seed and its class literal go to dagger.a.h.a first, and only then is the subcomponent
      // constructed around the seed.
      dagger.a.h.a(seedInstance, AchievementFragment.class);
      return new AchievementFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for the category info fragment. The fragment is held so the view model and the
   * request manager can both be derived from it when inject runs.
   */
  private final class CategoryInfoFragmentSubcomponentImpl
      implements CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent {
    private final CategoryInfoFragment fragment;

    private CategoryInfoFragmentSubcomponentImpl(CategoryInfoFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Uses CategoryInfoViewModelModule with this fragment. CategoryActivitySubcomponentImpl gets
     * the same CategoryViewModel type through CategoryActivityViewModelModule with its activity,
     * so the two screens go through different providers.
     */
    private CategoryViewModel categoryViewModel() {
      return CategoryInfoViewModelModule.provideCategoryViewModel(
          fragment, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Derived from the fragment on each call, as in the banner subcomponent.
     */
    private RequestManager requestManager() {
      return RequestManagerModule.provideRequestManager(fragment);
    }

    @Override
    public void inject(CategoryInfoFragment instance) {
      injectCategoryInfoFragment(instance);
    }

    /**
     * Follows the banner dialog's pattern with two differences: the first step goes through
     * dagger.android.a.i.a, and the view model is set before the request manager.
     */
    private CategoryInfoFragment injectCategoryInfoFragment(CategoryInfoFragment instance) {
      dagger.android.a.i.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      CategoryInfoFragmentInjector.injectViewModel(instance, categoryViewModel());
      CategoryInfoFragmentInjector.injectRequestManager(instance, requestManager());
      return instance;
    }
  }

  /**
   * Builder for the category info subcomponent. build relies on seedInstance having stored the
   * fragment first.
   */
  private final class CategoryInfoFragmentSubcomponentBuilder
      extends CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder {
    private CategoryInfoFragment fragment;

    @Override
    public void seedInstance(CategoryInfoFragment instance) {
      this.fragment = dagger.a.h.a(instance);
    }

    @Override
    public CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent build() {
      // The fragment and its class go to dagger.a.h.a before the subcomponent is created.
      dagger.a.h.a(fragment, CategoryInfoFragment.class);
      return new CategoryInfoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Builder for the category fragment subcomponent, using the same seedInstance-then-build order
   * as the other fragment builders.
   */
  private final class CategoryFragmentSubcomponentBuilder
      extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
    private CategoryFragment categoryFragment;

    @Override
    public void seedInstance(CategoryFragment instance) {
      // Stores the result of dagger.a.h.a for the incoming fragment.
      this.categoryFragment = dagger.a.h.a(instance);
    }

    @Override
    public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
      // The stored fragment and its class are passed to dagger.a.h.a, then wrapped in a new
      // subcomponent.
      dagger.a.h.a(categoryFragment, CategoryFragment.class);
      return new CategoryFragmentSubcomponentImpl(categoryFragment);
    }
  }

  /**
   * Subcomponent for the 3D process activity. It has the most inputs among the activity
   * subcomponents: three view models built from the held activity, a processor from the outer
   * component, and both dispatching fragment injectors.
   */
  private final class Pixel3dProcessActivitySubcomponentImpl
      implements Pixel3dProcessActivityModule.Subcomponent {
    private final Pixel3dProcessActivity activity;

    private Pixel3dProcessActivitySubcomponentImpl(Pixel3dProcessActivity activity) {
      this.activity = activity;
    }

    /**
     * This helper and the two that follow differ only in the module they call. Each pairs the held
     * activity with a freshly fetched factory.
     */
    private Pixel3dViewModel pixel3dViewModel() {
      return Pixel3dViewModelModule.providePixel3dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private Pixel3dReplayViewModel pixel3dReplayViewModel() {
      return Pixel3dReplayViewModelModule.provideReplayViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private MusicPlayViewModel musicPlayViewModel() {
      return MusicPlayViewModelModule.provideMusicPlayViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(Pixel3dProcessActivity instance) {
      injectPixel3dProcessActivity(instance);
    }

    /**
     * The other activities set their fragment injectors through dagger.android.a.c. This one uses
     * Pixel3dProcessActivityInjector for both, so it is not affected by changes to those
     * dagger.android calls. Six fields are set in total.
     */
    private Pixel3dProcessActivity injectPixel3dProcessActivity(Pixel3dProcessActivity instance) {
      Pixel3dProcessActivityInjector.injectSupportFragmentInjector(
          instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      Pixel3dProcessActivityInjector.injectFrameworkFragmentInjector(
          instance, AppComponentImpl.this.dispatchingFragmentInjector());
      Pixel3dProcessActivityInjector.injectViewModel(instance, pixel3dViewModel());
      Pixel3dProcessActivityInjector.injectReplayViewModel(instance, pixel3dReplayViewModel());
      // The processor comes from the enclosing component's method, not from anything tied to this
      // activity.
      Pixel3dProcessActivityInjector.injectProcessor(
          instance, AppComponentImpl.this.pixel3dProcessor());
      Pixel3dProcessActivityInjector.injectMusicPlayViewModel(instance, musicPlayViewModel());
      return instance;
    }
  }

  /**
   * Builder for the 3D process subcomponent. seedInstance must be called before build.
   */
  private final class Pixel3dProcessActivitySubcomponentBuilder
      extends Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder {
    private Pixel3dProcessActivity processActivity;

    @Override
    public void seedInstance(Pixel3dProcessActivity instance) {
      // Stores the dagger.a.h.a result for the activity.
      this.processActivity = dagger.a.h.a(instance);
    }

    @Override
    public Pixel3dProcessActivityModule.Subcomponent build() {
      // The activity and its class go to dagger.a.h.a before construction.
      dagger.a.h.a(processActivity, Pixel3dProcessActivity.class);
      return new Pixel3dProcessActivitySubcomponentImpl(processActivity);
    }
  }

  /**
   * Subcomponent for the achievement activity. It holds the activity only so the achievement view
   * model can be obtained against it.
   */
  private final class AchievementActivitySubcomponentImpl
      implements ActivityBindingModule.AchievementActivitySubcomponent {
    private final AchievementActivity activity;

    private AchievementActivitySubcomponentImpl(AchievementActivity activity) {
      this.activity = activity;
    }

    /**
     * Passes the activity and the current factory to AchievementViewModelModule.
     */
    private AchievementViewModel achievementViewModel() {
      return AchievementViewModelModule.provideAchievementViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(AchievementActivity instance) {
      injectAchievementActivity(instance);
    }

    /**
     * Common activity pattern: dagger.android.a.c.a receives the support dispatching injector and
     * dagger.android.a.c.b the framework one, and then the screen's own view model is set.
     */
    private AchievementActivity injectAchievementActivity(AchievementActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      AchievementActivityInjector.injectViewModel(instance, achievementViewModel());
      return instance;
    }
  }

  /**
   * Builder for the achievement activity, using the usual seed-then-build order.
   */
  private final class AchievementActivitySubcomponentBuilder
      extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity seedInstance;

    @Override
    public void seedInstance(AchievementActivity instance) {
      // Keeps what dagger.a.h.a returns for the activity.
      this.seedInstance = dagger.a.h.a(instance);
    }

    @Override
    public ActivityBindingModule.AchievementActivitySubcomponent build() {
      // The seed and its class are handed to dagger.a.h.a, then wrapped.
      dagger.a.h.a(seedInstance, AchievementActivity.class);
      return new AchievementActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for the tutorial pixel activity. It injects through PixelActivityInjector, the
   * same helper PixelActivity uses, so both activities receive the same five fields after the two
   * dispatching injectors.
   */
  private final class TutorialPixelActivitySubcomponentImpl
      implements TutorialPixelActivityModule.Subcomponent {
    private final TutorialPixelActivity activity;

    private TutorialPixelActivitySubcomponentImpl(TutorialPixelActivity activity) {
      this.activity = activity;
    }

    /**
     * This is the only view model built from this activity here, and it comes from
     * TutorialPixel2dViewModelModule instead of Pixel2dViewModelModule.
     */
    private Pixel2dViewModel pixel2dViewModel() {
      return TutorialPixel2dViewModelModule.providePixel2dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(TutorialPixelActivity instance) {
      injectTutorialPixelActivity(instance);
    }

    private TutorialPixelActivity injectTutorialPixelActivity(TutorialPixelActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      // The subscribe and easy-mode view models come from the enclosing component's own methods,
      // which take no activity. PixelActivitySubcomponentImpl builds both of these from its held
      // activity.
      PixelActivityInjector.injectSubscribeViewModel(
          instance, AppComponentImpl.this.subscribeViewModel());
      PixelActivityInjector.injectPixel2dViewModel(instance, pixel2dViewModel());
      // Shares the outer achievement collector with the main and pixel activities.
      PixelActivityInjector.injectAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelActivityInjector.injectEasyModeViewModel(
          instance, AppComponentImpl.this.easyModeViewModel());
      // The app store is read from the outer provider at injection time.
      PixelActivityInjector.injectAppStore(instance, AppComponentImpl.this.appStoreProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the tutorial pixel subcomponent. The field is read by build, so seedInstance has
   * to come first.
   */
  private final class TutorialPixelActivitySubcomponentBuilder
      extends TutorialPixelActivityModule.Subcomponent.SubcomponentBuilder {
    private TutorialPixelActivity pixelActivity;

    @Override
    public void seedInstance(TutorialPixelActivity instance) {
      // Stores the dagger.a.h.a result for the tutorial activity.
      this.pixelActivity = dagger.a.h.a(instance);
    }

    @Override
    public TutorialPixelActivityModule.Subcomponent build() {
      // The seed and its class go to dagger.a.h.a before the subcomponent is built.
      dagger.a.h.a(pixelActivity, TutorialPixelActivity.class);
      return new TutorialPixelActivitySubcomponentImpl(pixelActivity);
    }
  }

  /**
   * Subcomponent for the pixel activity. It holds the activity so that three separate view models
   * can be obtained against it.
   */
  private final class PixelActivitySubcomponentImpl implements PixelActivityModule.Subcomponent {
    private final PixelActivity activity;

    private PixelActivitySubcomponentImpl(PixelActivity activity) {
      this.activity = activity;
    }

    /**
     * Each of the three helpers here passes the activity and the current factory to a different
     * module, so every view model is obtained with this activity as its owner argument.
     */
    private SubscribeViewModel subscribeViewModel() {
      return PixelSubscribeViewModelModule.provideSubscribeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private Pixel2dViewModel pixel2dViewModel() {
      return Pixel2dViewModelModule.providePixel2dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    private EasyModeViewModel easyModeViewModel() {
      return EasyModeViewModelModule.provideEasyModeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelActivity instance) {
      injectPixelActivity(instance);
    }

    /**
     * Same order as the tutorial variant: both dispatching injectors, then subscribe, 2D,
     * collector, easy-mode and app store. Only the sources of the subscribe and easy-mode view
     * models differ.
     */
    private PixelActivity injectPixelActivity(PixelActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      PixelActivityInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      PixelActivityInjector.injectPixel2dViewModel(instance, pixel2dViewModel());
      PixelActivityInjector.injectAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelActivityInjector.injectEasyModeViewModel(instance, easyModeViewModel());
      PixelActivityInjector.injectAppStore(instance, AppComponentImpl.this.appStoreProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the pixel activity subcomponent, using the usual two-step order.
   */
  private final class PixelActivitySubcomponentBuilder
      extends PixelActivityModule.Subcomponent.SubcomponentBuilder {
    private PixelActivity pixelActivity;

    @Override
    public void seedInstance(PixelActivity instance) {
      // Keeps the value dagger.a.h.a returns for the activity.
      this.pixelActivity = dagger.a.h.a(instance);
    }

    @Override
    public PixelActivityModule.Subcomponent build() {
      // The seed and its class go to dagger.a.h.a, then the subcomponent is created.
      dagger.a.h.a(pixelActivity, PixelActivity.class);
      return new PixelActivitySubcomponentImpl(pixelActivity);
    }
  }

  /**
   * Subcomponent for the collection list activity. It holds the activity only so the item view
   * model can be obtained against it.
   */
  private final class CollectionListActivitySubcomponentImpl
      implements CollectionListActivityModule.CollectionListActivitySubcomponent {
    private final CollectionListActivity activity;

    private CollectionListActivitySubcomponentImpl(CollectionListActivity activity) {
      this.activity = activity;
    }

    private CollectionItemViewModel collectionItemViewModel() {
      return CollectionItemViewModelModule.provideCollectionItemViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CollectionListActivity instance) {
      injectCollectionListActivity(instance);
    }

    /**
     * The two dispatching injectors come first, then the single view model through
     * CollectionListActivityInjector.
     */
    private CollectionListActivity injectCollectionListActivity(CollectionListActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      CollectionListActivityInjector.injectViewModel(instance, collectionItemViewModel());
      return instance;
    }
  }

  /**
   * Builder for the collection list subcomponent. Example: seedInstance(a) then build() returns a
   * subcomponent holding a, and a second build() without a new seed wraps the same a again.
   */
  private final class CollectionListActivitySubcomponentBuilder
      extends CollectionListActivityModule.CollectionListActivitySubcomponent.Builder {
    private CollectionListActivity collectionListActivity;

    @Override
    public void seedInstance(CollectionListActivity instance) {
      // Stores the dagger.a.h.a result for the incoming activity.
      this.collectionListActivity = dagger.a.h.a(instance);
    }

    @Override
    public CollectionListActivityModule.CollectionListActivitySubcomponent build() {
      // The stored activity and its class go to dagger.a.h.a before the subcomponent is created.
      dagger.a.h.a(collectionListActivity, CollectionListActivity.class);
      return new CollectionListActivitySubcomponentImpl(collectionListActivity);
    }
  }

  /**
   * Subcomponent for the category list activity, with one view model obtained against the held
   * activity.
   */
  private final class CategoryListActivitySubcomponentImpl
      implements CategoryListActivityModule.CategoryListActivitySubcomponent {
    private final CategoryListActivity activity;

    private CategoryListActivitySubcomponentImpl(CategoryListActivity activity) {
      this.activity = activity;
    }

    private CategoryListViewModel categoryListViewModel() {
      return CategoryListViewModelModule.provideCategoryListViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CategoryListActivity instance) {
      injectCategoryListActivity(instance);
    }

    /**
     * Standard activity sequence: support injector, framework injector, then the list view model.
     */
    private CategoryListActivity injectCategoryListActivity(CategoryListActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      CategoryListActivityInjector.injectViewModel(instance, categoryListViewModel());
      return instance;
    }
  }

  /**
   * Builder for the category list subcomponent. build depends on the seed stored beforehand.
   */
  private final class CategoryListActivitySubcomponentBuilder
      extends CategoryListActivityModule.CategoryListActivitySubcomponent.Builder {
    private CategoryListActivity categoryListActivity;

    @Override
    public void seedInstance(CategoryListActivity instance) {
      // Keeps what dagger.a.h.a returns for the activity.
      this.categoryListActivity = dagger.a.h.a(instance);
    }

    @Override
    public CategoryListActivityModule.CategoryListActivitySubcomponent build() {
      // The seed and its class are passed to dagger.a.h.a, then wrapped.
      dagger.a.h.a(categoryListActivity, CategoryListActivity.class);
      return new CategoryListActivitySubcomponentImpl(categoryListActivity);
    }
  }

  /**
   * Subcomponent for the category activity. Its view model has the same type as the category info
   * fragment's but comes from a different module.
   */
  private final class CategoryActivitySubcomponentImpl
      implements CategoryActivityModule.CategoryActivitySubcomponent {
    private final CategoryActivity activity;

    private CategoryActivitySubcomponentImpl(CategoryActivity activity) {
      this.activity = activity;
    }

    /**
     * Obtained through CategoryActivityViewModelModule with this activity.
     * CategoryInfoFragmentSubcomponentImpl uses CategoryInfoViewModelModule with its fragment.
     */
    private CategoryViewModel categoryViewModel() {
      return CategoryActivityViewModelModule.provideCategoryViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CategoryActivity instance) {
      injectCategoryActivity(instance);
    }

    /**
     * Sets the two dispatching injectors and then the category view model.
     */
    private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      CategoryActivityInjector.injectViewModel(instance, categoryViewModel());
      return instance;
    }
  }

  /**
   * Builder for the category activity, using the seed-then-build order.
   */
  private final class CategoryActivitySubcomponentBuilder
      extends CategoryActivityModule.CategoryActivitySubcomponent.Builder {
    private CategoryActivity categoryActivity;

    @Override
    public void seedInstance(CategoryActivity instance) {
      // Stores the dagger.a.h.a result.
      this.categoryActivity = dagger.a.h.a(instance);
    }

    @Override
    public CategoryActivityModule.CategoryActivitySubcomponent build() {
      // The seed and its class go to dagger.a.h.a before construction.
      dagger.a.h.a(categoryActivity, CategoryActivity.class);
      return new CategoryActivitySubcomponentImpl(categoryActivity);
    }
  }

  /**
   * Subcomponent for the product activity, holding it so the product view model can be obtained
   * against it.
   */
  private final class ProductActivitySubcomponentImpl
      implements ProductActivityModule.Subcomponent {
    private final ProductActivity activity;

    private ProductActivitySubcomponentImpl(ProductActivity activity) {
      this.activity = activity;
    }

    private ProductViewModel productViewModel() {
      return ProductViewModelModule.provideProductViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(ProductActivity instance) {
      injectProductActivity(instance);
    }

    /**
     * The two dispatching injectors, then the product view model through ProductActivityInjector.
     */
    private ProductActivity injectProductActivity(ProductActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      ProductActivityInjector.injectViewModel(instance, productViewModel());
      return instance;
    }
  }

  /**
   * Builder for the product subcomponent. seedInstance must be called before build.
   */
  private final class ProductActivitySubcomponentBuilder
      extends ProductActivityModule.Subcomponent.SubcomponentBuilder {
    private ProductActivity activity;

    @Override
    public void seedInstance(ProductActivity instance) {
      // Keeps the dagger.a.h.a result for the activity.
      this.activity = dagger.a.h.a(instance);
    }

    @Override
    public ProductActivityModule.Subcomponent build() {
      // The seed and its class are handed to dagger.a.h.a, then the subcomponent is built around
      // the seed.
      dagger.a.h.a(activity, ProductActivity.class);
      return new ProductActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for the purchase list. It keeps no reference to the activity: injection only sets
   * the two dispatching fragment injectors, so the constructor argument is not stored.
   */
  private final class PurchaseListActivitySubcomponentImpl
      implements PurchaseListActivityModule.Subcomponent {
    private PurchaseListActivitySubcomponentImpl(PurchaseListActivity activity) {}

    @Override
    public void inject(PurchaseListActivity instance) {
      injectPurchaseListActivity(instance);
    }

    /**
     * Only the dispatching injectors are set. This activity gets no view model from this
     * component.
     */
    private PurchaseListActivity injectPurchaseListActivity(PurchaseListActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for the purchase list subcomponent. build still needs the seed even though the
   * subcomponent does not keep it.
   */
  private final class PurchaseListActivitySubcomponentBuilder
      extends PurchaseListActivityModule.Subcomponent.SubcomponentBuilder {
    private PurchaseListActivity purchaseListActivity;

    @Override
    public void seedInstance(PurchaseListActivity instance) {
      // Stores what dagger.a.h.a returns for the activity.
      this.purchaseListActivity = dagger.a.h.a(instance);
    }

    @Override
    public PurchaseListActivityModule.Subcomponent build() {
      // The seed and its class go to dagger.a.h.a before construction.
      dagger.a.h.a(purchaseListActivity, PurchaseListActivity.class);
      return new PurchaseListActivitySubcomponentImpl(purchaseListActivity);
    }
  }

  /**
   * Subcomponent for the store activity. Like the purchase list, it stores nothing and only sets
   * the two dispatching injectors.
   */
  private final class StoreActivitySubcomponentImpl implements StoreActivityModule.Subcomponent {
    private StoreActivitySubcomponentImpl(StoreActivity activity) {}

    @Override
    public void inject(StoreActivity instance) {
      injectStoreActivity(instance);
    }

    private StoreActivity injectStoreActivity(StoreActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for the store subcomponent, using the usual seed-then-build order.
   */
  private final class StoreActivitySubcomponentBuilder
      extends StoreActivityModule.Subcomponent.SubcomponentBuilder {
    private StoreActivity storeActivity;

    @Override
    public void seedInstance(StoreActivity instance) {
      // Keeps the dagger.a.h.a result.
      this.storeActivity = dagger.a.h.a(instance);
    }

    @Override
    public StoreActivityModule.Subcomponent build() {
      // The seed and its class are passed to dagger.a.h.a, then wrapped.
      dagger.a.h.a(storeActivity, StoreActivity.class);
      return new StoreActivitySubcomponentImpl(storeActivity);
    }
  }

  /**
   * Subcomponent for the main activity. It injects the widest set of outer state: the collector,
   * app store, data manager and service manager providers, plus two view models built from the
   * activity.
   */
  private final class PixelMainActivitySubcomponentImpl
      implements PixelMainActivityModule.Subcomponent {
    private final PixelMainActivity activity;

    private PixelMainActivitySubcomponentImpl(PixelMainActivity activity) {
      this.activity = activity;
    }

    /**
     * MainViewModelFactory is used here as a static provide method, taking the activity and the
     * outer factory like the modules do.
     */
    private MainViewModel mainViewModel() {
      return MainViewModelFactory.provideMainViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Uses SubscribeViewModelFactory rather than PixelSubscribeViewModelModule, so the main screen
     * and PixelActivity obtain SubscribeViewModel through different providers.
     */
    private SubscribeViewModel subscribeViewModel() {
      return SubscribeViewModelFactory.provideSubscribeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelMainActivity instance) {
      injectPixelMainActivity(instance);
    }

    /**
     * Eight steps in order: the two dispatching injectors, the main and subscribe view models,
     * then four values read from outer providers at this moment.
     */
    private PixelMainActivity injectPixelMainActivity(PixelMainActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      PixelMainActivityInjector.injectMainViewModel(instance, mainViewModel());
      PixelMainActivityInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      PixelMainActivityInjector.injectAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelMainActivityInjector.injectAppStore(
          instance, AppComponentImpl.this.appStoreProvider.get());
      PixelMainActivityInjector.injectDataManager(
          instance, AppComponentImpl.this.dataManagerProvider.get());
      PixelMainActivityInjector.injectServiceManager(
          instance, AppComponentImpl.this.serviceManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the main activity subcomponent. The seed has to be set before build.
   */
  private final class PixelMainActivitySubcomponentBuilder
      extends PixelMainActivityModule.Subcomponent.SubcomponentBuilder {
    private PixelMainActivity mainActivity;

    @Override
    public void seedInstance(PixelMainActivity instance) {
      // Stores the dagger.a.h.a result for the main activity.
      this.mainActivity = dagger.a.h.a(instance);
    }

    @Override
    public PixelMainActivityModule.Subcomponent build() {
      // The seed and its class go to dagger.a.h.a before the subcomponent is constructed.
      dagger.a.h.a(mainActivity, PixelMainActivity.class);
      return new PixelMainActivitySubcomponentImpl(mainActivity);
    }
  }

  /**
   * Subcomponent for the login activity, holding it so the login view model can be obtained
   * against it.
   */
  private final class LoginActivitySubcomponentImpl implements LoginActivityModule.Subcomponent {
    private final LoginActivity activity;

    private LoginActivitySubcomponentImpl(LoginActivity activity) {
      this.activity = activity;
    }

    private LoginViewModel loginViewModel() {
      return LoginViewModelModule.provideLoginViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(LoginActivity instance) {
      injectLoginActivity(instance);
    }

    /**
     * Standard sequence: the two dispatching injectors, then the login view model.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      LoginActivityInjector.injectViewModel(instance, loginViewModel());
      return instance;
    }
  }

  /**
   * Builder for the login subcomponent. build reads the field that seedInstance set.
   */
  private final class LoginActivitySubcomponentBuilder
      extends LoginActivityModule.Subcomponent.SubcomponentBuilder {
    private LoginActivity loginActivity;

    @Override
    public void seedInstance(LoginActivity instance) {
      // Keeps what dagger.a.h.a returns.
      this.loginActivity = dagger.a.h.a(instance);
    }

    @Override
    public LoginActivityModule.Subcomponent build() {
      // The seed and its class are handed to dagger.a.h.a, then wrapped.
      dagger.a.h.a(loginActivity, LoginActivity.class);
      return new LoginActivitySubcomponentImpl(loginActivity);
    }
  }

  /**
   * Subcomponent for the settings activity. It stores nothing, and injection only sets the two
   * dispatching fragment injectors.
   */
  private final class SettingActivitySubcomponentImpl
      implements SettingActivityModule.Subcomponent {
    private SettingActivitySubcomponentImpl(SettingActivity activity) {}

    @Override
    public void inject(SettingActivity instance) {
      injectSettingActivity(instance);
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
      dagger.android.a.c.a(instance, AppComponentImpl.this.dispatchingSupportFragmentInjector());
      dagger.android.a.c.b(instance, AppComponentImpl.this.dispatchingFragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for the settings subcomponent, of the type also held by
   * settingActivitySubcomponentBuilderProvider.
   */
  private final class SettingActivitySubcomponentBuilder
      extends SettingActivityModule.Subcomponent.SubcomponentBuilder {
    private SettingActivity settingActivity;

    @Override
    public void seedInstance(SettingActivity instance) {
      // Stores the dagger.a.h.a result for the settings activity.
      this.settingActivity = dagger.a.h.a(instance);
    }

    @Override
    public SettingActivityModule.Subcomponent build() {
      // The seed and its class go to dagger.a.h.a before construction.
      dagger.a.h.a(settingActivity, SettingActivity.class);
      return new SettingActivitySubcomponentImpl(settingActivity);
    }
  }

  /**
   * The only static nested class here, because it has to create the outer component before any
   * instance exists. Every other builder is inner and needs an existing AppComponentImpl to reach
   * the shared providers.
   */
  private static final class ApplicationComponentBuilder
      extends PicassoApplicationSubcomponent.Builder {
    private PicassoApplication seedInstance;

    @Override
    public void seedInstance(PicassoApplication instance) {
      // Keeps the value dagger.a.h.a returns for the application.
      this.seedInstance = dagger.a.h.a(instance);
    }

    @Override
    public PicassoApplicationSubcomponent build() {
      // The application and its class go to dagger.a.h.a first. Each build then creates a new
      // AppComponentImpl with its own provider fields, so two builds give two separate components.
      dagger.a.h.a(seedInstance, PicassoApplication.class);
      return new AppComponentImpl(seedInstance);
    }
  }
}
