/*
 * Builds per-screen injectors for the app's activities, fragments and dialog fragments, then fills
 * each screen's fields. Every screen takes the same path: a builder's seedInstance stores the
 * screen, build checks that it was set and wraps it in an injector object, and that object's
 * inject method resolves view models, Glide values and helpers and hands each one to a static
 * setter on the screen's members-injector class. The injector classes are inner classes, so they
 * all read the outer component's shared Provider fields, mainly viewModelFactoryProvider and
 * errorToasterProvider, on every inject call. seedInstance must be called before build. A null
 * screen or a missing seed fails at once through Dagger's Preconditions.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelProvider;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivityInjector_MembersInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityViewModelProvider;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryFragmentOverallViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelProviderFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularOverallViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentOverallViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.presentation.publishprocess.GalleryRecentViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryReportViewModelProvider;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectFragment;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectFragmentInjector;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectImportViewModelProvider;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectProcessViewModelProvider;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagFragment;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagFragmentInjector;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagProcessViewModelProvider;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagRecentViewModelProvider;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component: subcomponent builders and member injection for the app's screens.
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
    private Provider<AdManager> databaseProvider;
    private Provider<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder> galleryRecentBuilderProvider;
    private Provider<AdvantageManager> advantageApi;
    private Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder> activityBuilderProvider;
    /**
     * Shared by every screen injector below. Each view-model helper calls get() on it again and
     * passes the result, with the screen stored at build, to a screen-specific provide method. One
     * inject call that needs two view models therefore calls get() twice.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    /**
     * Read by the gallery fragment and dialog injectors (like, more, recent, popular, report and
     * both sort dialogs). Each of their inject calls takes one value from get() and passes it to
     * that screen's setter. The category, plain gallery, publish and banner injectors never read
     * it.
     */
    private Provider<ErrorToaster> errorToasterProvider;
    private Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder> loginActivityBuilderProvider;
    private Provider<MissionRepository> missionRepositoryProvider;

    /**
     * Private, so in the code shown a component is created only through
     * ApplicationComponentBuilder.build, which runs the seed check first.
     */
    private AppComponentImpl(PicassoApplication application) {
    }

    /**
     * Static, unlike every other builder here, because it has to exist before any AppComponentImpl
     * does. The other builders are inner classes so that they can reach the outer providers.
     */
    private static final class ApplicationComponentBuilder extends PicassoApplicationSubcomponent.Builder {
        private PicassoApplication application;

        @Override
        public void seedInstance(PicassoApplication instance) {
            // checkNotNull throws NullPointerException for a null application, so a bad seed fails
            // here rather than later in build.
            application = Preconditions.checkNotNull(instance);
        }

        @Override
        public PicassoApplicationSubcomponent build() {
            // Throws IllegalStateException naming PicassoApplication if build is called with no
            // earlier seedInstance, because the field is then still null.
            Preconditions.checkBuilderRequirement(application, PicassoApplication.class);
            return new AppComponentImpl(application);
        }
    }

    /**
     * Holds the fragment between seedInstance and build, and the last seed wins. For example,
     * seedInstance(a) then seedInstance(b) then build() gives a GalleryFragmentInjector bound to
     * b, and each build call returns a new injector.
     */
    private final class GalleryFragmentSubcomponentBuilder extends GalleryFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryFragment fragment;

        @Override
        public void seedInstance(GalleryFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryFragment.class);
            return new GalleryFragmentInjector(fragment);
        }
    }

    /**
     * The fragment captured at build is the one the view-model helper resolves against. The inject
     * method takes its own argument, and that argument is the instance whose fields get set. The
     * two match only when inject is given the fragment that was seeded.
     */
    private final class GalleryFragmentInjector implements GalleryFragmentInjectorModule.Builder {

        private final GalleryFragment fragment;

        private GalleryFragmentInjector(GalleryFragment fragment) {
            this.fragment = fragment;
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // Each call asks the factory provider for a factory and resolves the overall view
            // model against the stored fragment, not the inject argument. After seeding f,
            // inject(f) uses f for both.
            return GalleryFragmentOverallViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(GalleryFragment fragment) {
            // Delegates to the private helper. The instance that helper returns is dropped because
            // inject is void.
            injectGalleryFragment(fragment);
        }

        private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
            // The call on dagger.android.a.i runs before the view model is set. This screen needs
            // only the overall view model: no toaster, Glide value or gif loader.
            dagger.android.a.i.a(instance, supportFragmentInjector());
            GalleryFragment_MembersInjector.injectOverallViewModel(instance, galleryOverallViewModel());
            return instance;
        }
    }

    /**
     * Extends a Builder nested in ActivityBindingModule's subcomponent rather than an
     * InjectorModule BaseBuilder, but keeps the same seed-then-build steps. build returns an
     * AchievementActivityInjector made from the seeded activity.
     */
    private final class AchievementActivitySubcomponentBuilder extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
        private AchievementActivity achievementActivity;

        @Override
        public void seedInstance(AchievementActivity instance) {
            // A null activity throws NullPointerException here. The stored reference is what build
            // later checks and passes on.
            achievementActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public ActivityBindingModule.AchievementActivitySubcomponent build() {
            Preconditions.checkBuilderRequirement(achievementActivity, AchievementActivity.class);
            return new AchievementActivityInjector(achievementActivity);
        }
    }

    private final class CategoryActivitySubcomponentBuilder extends CategoryActivityInjectorModule.Builder.BaseBuilder {
        private CategoryActivity categoryActivity;

        @Override
        public void seedInstance(CategoryActivity instance) {
            categoryActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public CategoryActivityInjectorModule.Builder build() {
            // Throws IllegalStateException naming CategoryActivity when no activity was seeded.
            // Otherwise each call makes a new injector for the stored activity.
            Preconditions.checkBuilderRequirement(categoryActivity, CategoryActivity.class);
            return new CategoryActivityInjector(categoryActivity);
        }
    }

    /**
     * Injects a CategoryActivity. The view model is resolved against the activity captured at
     * build, and the fields are set on the instance passed to inject.
     */
    private final class CategoryActivityInjector implements CategoryActivityInjectorModule.Builder {

        private final CategoryActivity categoryActivity;

        private CategoryActivityInjector(CategoryActivity categoryActivity) {
            this.categoryActivity = categoryActivity;
        }

        @Override
        public void inject(CategoryActivity activity) {
            injectCategoryActivity(activity);
        }

        private CategoryViewModel categoryViewModel() {
            // Calls the factory provider's get() each time it runs, so each injectCategoryActivity
            // call resolves the view model once against the stored activity.
            return CategoryActivityViewModelProvider.provideCategoryViewModel(categoryActivity, viewModelFactoryProvider.get());
        }

        private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
            // This activity is the only screen here with two dagger.android calls: on a.c with
            // supportFragmentInjector(), then with fragmentInjector(). Both run before the view
            // model is set.
            dagger.android.a.c.a(instance, supportFragmentInjector());
            dagger.android.a.c.b(instance, fragmentInjector());
            CategoryActivityInjector_MembersInjector.injectViewModel(instance, categoryViewModel());
            return instance;
        }
    }

    private final class GalleryLikeFragmentSubcomponentBuilder extends GalleryLikeFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryLikeFragment fragment;

        @Override
        public void seedInstance(GalleryLikeFragment instance) {
            // Throws NullPointerException for a null fragment. Calling it again replaces the
            // stored fragment before build.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryLikeFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryLikeFragment.class);
            return new GalleryLikeSubcomponentImpl(fragment);
        }
    }

    /**
     * Sets five members on a GalleryLikeFragment, as the recent and popular injectors also do: two
     * view models, a Glide value, the error toaster and a value from gifFrameLoaderProvider.
     */
    private final class GalleryLikeSubcomponentImpl implements GalleryLikeFragmentInjectorModule.Builder {

        private final GalleryLikeFragment fragment;

        private GalleryLikeSubcomponentImpl(GalleryLikeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryLikeFragment fragment) {
            injectGalleryLike(fragment);
        }

        private GalleryLikeViewModel galleryLikeViewModel() {
            // Resolves against the fragment stored at build, with a factory fetched fresh from
            // viewModelFactoryProvider.
            return GalleryLikeViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // Uses GalleryOverallViewModelProviderFactory. The plain gallery, recent and popular
            // injectors each use their own overall-view-model provider class for the same return
            // type.
            return GalleryOverallViewModelProviderFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private com.bumptech.glide.l glideManager() {
            // Resolved from the stored fragment, not the inject argument. The recent, popular,
            // publish and banner injectors make the same factory call with their own stored
            // fragment.
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        private GalleryLikeFragment injectGalleryLike(GalleryLikeFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            // Setters run in a fixed order: both view models first, then the Glide value, the
            // toaster and the gifFrameLoaderProvider value. Each helper call is fresh, so the
            // factory provider's get() runs twice per inject.
            GalleryLikeFragment_MembersInjector.setLikeViewModel(instance, galleryLikeViewModel());
            GalleryLikeFragment_MembersInjector.setOverallViewModel(instance, galleryOverallViewModel());
            GalleryLikeFragment_MembersInjector.setGlideManager(instance, glideManager());
            // The ErrorToaster from errorToasterProvider goes in through setToaster here. Other
            // screens take the same type under other setter names.
            GalleryLikeFragment_MembersInjector.setToaster(instance, errorToasterProvider.get());
            GalleryLikeFragment_MembersInjector.setGalleryModel(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    private final class GalleryMoreSubcomponentBuilder extends GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryMyItemMoreDialogFragment fragment;

        @Override
        public void seedInstance(GalleryMyItemMoreDialogFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryMyItemMoreDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryMyItemMoreDialogFragment.class);
            return new GalleryMoreSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects the dialog for the user's own gallery item with a PublishViewModel, the error
     * toaster and a value from errorAlerterProvider. Unlike every other screen injector here, it
     * makes no dagger.android call first.
     */
    private final class GalleryMoreSubcomponentImpl implements GalleryMyItemMoreDialogFragmentInjectorModule.Builder {

        private final GalleryMyItemMoreDialogFragment fragment;

        private GalleryMoreSubcomponentImpl(GalleryMyItemMoreDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryMyItemMoreDialogFragment fragment) {
            injectFragment(fragment);
        }

        private PublishViewModel createViewModel() {
            // The PublishViewModel is resolved against the dialog stored at build, with a factory
            // taken from viewModelFactoryProvider on each call.
            return GalleryMyItemMoreViewModelProvider.providePublishViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryMyItemMoreDialogFragment injectFragment(GalleryMyItemMoreDialogFragment instance) {
            GalleryMyItemMoreDialogFragmentMembersInjector.injectViewModel(instance, createViewModel());
            // injectAnalytics receives the ErrorToaster from errorToasterProvider; the setter name
            // does not match the type.
            GalleryMyItemMoreDialogFragmentMembersInjector.injectToaster(instance, errorToasterProvider.get());
            // Runs last, after the view model and toaster have been set. Each inject call fetches
            // a new value from errorAlerterProvider.get().
            GalleryMyItemMoreDialogFragmentMembersInjector.injectAlerter(instance, errorAlerterProvider.get());
            return instance;
        }
    }

    private final class GalleryRecentFragmentSubcomponentBuilder extends GalleryRecentFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryRecentFragment fragment;

        @Override
        public void seedInstance(GalleryRecentFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryRecentFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryRecentFragment.class);
            return new GalleryRecentSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects GalleryRecentFragment. Every helper resolves against the fragment stored at build,
     * while the setters act on the inject argument.
     */
    private final class GalleryRecentSubcomponentImpl implements GalleryRecentFragmentInjectorModule.Builder {

        private final GalleryRecentFragment fragment;

        private GalleryRecentSubcomponentImpl(GalleryRecentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryRecentFragment fragment) {
            injectGalleryRecent(fragment);
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // Same return type as the like and popular helpers but a recent-specific provider
            // class, so that class decides which overall view model the recent screen gets.
            return GalleryRecentOverallViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryRecentFragment injectGalleryRecent(GalleryRecentFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            // The recent view model is set first, then the overall one, the Glide value, the
            // toaster and the gif loader value. galleryRecentViewModel() is declared further down,
            // which Java allows.
            GalleryRecentFragment_MembersInjector.setRecentViewModel(instance, galleryRecentViewModel());
            GalleryRecentFragment_MembersInjector.setOverallViewModel(instance, galleryOverallViewModel());
            GalleryRecentFragment_MembersInjector.setGlideManager(instance, glideManager());
            // setDataSource receives the ErrorToaster from errorToasterProvider.
            GalleryRecentFragment_MembersInjector.setToastHelper(instance, errorToasterProvider.get());
            GalleryRecentFragment_MembersInjector.setGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }

        private GalleryRecentViewModel galleryRecentViewModel() {
            // GalleryRecentViewModelProvider here resolves to the class imported from the
            // publishprocess package, not from the gallery package.
            return GalleryRecentViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private com.bumptech.glide.l glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }
    }

    private final class GalleryPopularFragmentSubcomponentBuilder extends GalleryPopularFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryPopularFragment fragment;

        @Override
        public void seedInstance(GalleryPopularFragment instance) {
            // A null popular fragment throws NullPointerException here instead of surfacing later
            // in build.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryPopularFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryPopularFragment.class);
            return new GalleryPopularSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects GalleryPopularFragment from the fragment stored at build. It uses its own popular
     * and overall view-model provider classes and the shared Glide factory.
     */
    private final class GalleryPopularSubcomponentImpl implements GalleryPopularFragmentInjectorModule.Builder {

        private final GalleryPopularFragment fragment;

        private GalleryPopularSubcomponentImpl(GalleryPopularFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryPopularFragment fragment) {
            injectGalleryPopular(fragment);
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // Resolves the overall view model with GalleryPopularOverallViewModelProvider, one of
            // the four provider classes in this component that return GalleryOverallViewModel for
            // a fragment.
            return GalleryPopularOverallViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryPopularViewModel galleryPopularViewModel() {
            return GalleryPopularViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private com.bumptech.glide.l glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        private GalleryPopularFragment injectGalleryPopular(GalleryPopularFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            // The popular view model is set before the overall one. The toaster goes to
            // injectNavigator ahead of the Glide value, whereas the like and recent injectors set
            // Glide before the toaster.
            GalleryPopularFragment_MembersInjector.injectPopularViewModel(instance, galleryPopularViewModel());
            GalleryPopularFragment_MembersInjector.injectOverallViewModel(instance, galleryOverallViewModel());
            GalleryPopularFragment_MembersInjector.injectNavigator(instance, errorToasterProvider.get());
            GalleryPopularFragment_MembersInjector.injectGlideManager(instance, glideManager());
            GalleryPopularFragment_MembersInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    private final class GalleryReportDialogFragmentSubcomponentBuilder extends GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryReportDialogFragment fragment;

        @Override
        public void seedInstance(GalleryReportDialogFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryReportDialogFragmentInjectorModule.Builder build() {
            // Throws IllegalStateException naming GalleryReportDialogFragment if seedInstance
            // never ran.
            Preconditions.checkBuilderRequirement(fragment, GalleryReportDialogFragment.class);
            return new GalleryReportSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects the report dialog with a GalleryOverallViewModel and the error toaster. First it
     * calls dagger.android.a.e, a step it shares with the two sort dialogs and the banner dialog.
     */
    private final class GalleryReportSubcomponentImpl implements GalleryReportDialogFragmentInjectorModule.Builder {

        private final GalleryReportDialogFragment fragment;

        private GalleryReportSubcomponentImpl(GalleryReportDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryReportDialogFragment fragment) {
            injectFragment(fragment);
        }

        private GalleryOverallViewModel createViewModel() {
            // The report dialog reuses the GalleryOverallViewModel type through
            // GalleryReportViewModelProvider rather than getting a report-specific view-model
            // type.
            return GalleryReportViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryReportDialogFragment injectFragment(GalleryReportDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            GalleryReportDialogFragmentInjector.injectViewModel(instance, createViewModel());
            GalleryReportDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
            return instance;
        }
    }

    private final class GalleryRecentSortOptionDialogFragmentSubcomponentBuilder extends GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryRecentSortOptionDialogFragment sortOptionDialogFragment;

        @Override
        public void seedInstance(GalleryRecentSortOptionDialogFragment instance) {
            sortOptionDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryRecentSortOptionDialogFragmentInjectorModule.Builder build() {
            // Checks the seeded sort dialog before wrapping it. A second build returns another
            // injector bound to the same stored dialog.
            Preconditions.checkBuilderRequirement(sortOptionDialogFragment, GalleryRecentSortOptionDialogFragment.class);
            return new GalleryRecentSortSubcomponentImpl(sortOptionDialogFragment);
        }
    }

    private final class GalleryRecentSortSubcomponentImpl implements GalleryRecentSortOptionDialogFragmentInjectorModule.Builder {

        private final GalleryRecentSortOptionDialogFragment fragment;

        private GalleryRecentSortSubcomponentImpl(GalleryRecentSortOptionDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryRecentSortOptionDialogFragment fragment) {
            injectFragment(fragment);
        }

        private GalleryRecentViewModel createViewModel() {
            // Returns GalleryRecentViewModel, the same type that the recent fragment and the
            // publish tag fragment receive, each from a different provider class.
            return GalleryRecentSortViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryRecentSortOptionDialogFragment injectFragment(GalleryRecentSortOptionDialogFragment instance) {
            // The dialog injectors call dagger.android.a.e, while the plain fragment injectors
            // call a.i. This step runs before the view model and toaster are set.
            dagger.android.a.e.a(instance, supportFragmentInjector());
            GalleryRecentSortOptionDialogFragmentInjector.injectViewModel(instance, createViewModel());
            GalleryRecentSortOptionDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
            return instance;
        }
    }

    private final class GalleryCreatorSortOptionDialogFragmentSubcomponentBuilder extends GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryCreatorSortOptionDialogFragment sortOptionDialogFragment;

        @Override
        public void seedInstance(GalleryCreatorSortOptionDialogFragment instance) {
            sortOptionDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(sortOptionDialogFragment, GalleryCreatorSortOptionDialogFragment.class);
            return new GalleryCreatorSubcomponentImpl(sortOptionDialogFragment);
        }
    }

    /**
     * Injects the creator sort dialog with a GalleryCreatorViewModel and the error toaster, in the
     * same two-setter pattern as the recent sort dialog.
     */
    private final class GalleryCreatorSubcomponentImpl implements GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder {

        private final GalleryCreatorSortOptionDialogFragment fragment;

        private GalleryCreatorSubcomponentImpl(GalleryCreatorSortOptionDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryCreatorSortOptionDialogFragment fragment) {
            injectFragment(fragment);
        }

        private GalleryCreatorViewModel createViewModel() {
            return GalleryCreatorViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryCreatorSortOptionDialogFragment injectFragment(GalleryCreatorSortOptionDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            GalleryCreatorSortOptionDialogFragment_MembersInjector.setViewModel(instance, createViewModel());
            // setHelper receives the ErrorToaster. It is one of five setter names used for that
            // type across these injectors, alongside setToaster, injectToaster, setToastHelper and
            // injectNavigator.
            GalleryCreatorSortOptionDialogFragment_MembersInjector.setHelper(instance, errorToasterProvider.get());
            return instance;
        }
    }

    private final class PublishSelectFragmentSubcomponentBuilder extends PublishSelectFragmentInjectorModule.Builder.BaseBuilder {
        private PublishSelectFragment fragment;

        @Override
        public void seedInstance(PublishSelectFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PublishSelectFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, PublishSelectFragment.class);
            return new PublishSelectSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects PublishSelectFragment with two view models and a Glide value. It takes neither the
     * error toaster nor a gif loader.
     */
    private final class PublishSelectSubcomponentImpl implements PublishSelectFragmentInjectorModule.Builder {

        private final PublishSelectFragment fragment;

        private PublishSelectSubcomponentImpl(PublishSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(PublishSelectFragment fragment) {
            injectPublishSelect(fragment);
        }

        private ImportViewModel importViewModel() {
            // The import view model comes from PublishSelectImportViewModelProvider and is
            // resolved against the fragment stored at build.
            return PublishSelectImportViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private PublishProcessViewModel publishProcessViewModel() {
            return PublishSelectProcessViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private com.bumptech.glide.l glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        private PublishSelectFragment injectPublishSelect(PublishSelectFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            // publishProcessViewModel() is set before importViewModel() even though it is declared
            // after it. Each of the two calls the factory provider's get() once.
            PublishSelectFragmentInjector.injectViewModel(instance, publishProcessViewModel());
            PublishSelectFragmentInjector.injectImportViewModel(instance, importViewModel());
            PublishSelectFragmentInjector.injectRequestManager(instance, glideManager());
            return instance;
        }
    }

    private final class PublishTagFragmentSubcomponentBuilder extends PublishTagFragmentInjectorModule.Builder.BaseBuilder {
        private PublishTagFragment fragment;

        @Override
        public void seedInstance(PublishTagFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PublishTagFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, PublishTagFragment.class);
            return new PublishTagSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects PublishTagFragment with a PublishProcessViewModel, a GalleryRecentViewModel and a
     * Glide value, all resolved from the fragment captured at build.
     */
    private final class PublishTagSubcomponentImpl implements PublishTagFragmentInjectorModule.Builder {

        private final PublishTagFragment fragment;

        private PublishTagSubcomponentImpl(PublishTagFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(PublishTagFragment fragment) {
            injectPublishTag(fragment);
        }

        private PublishProcessViewModel publishProcessViewModel() {
            return PublishTagProcessViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryRecentViewModel galleryRecentViewModel() {
            // The tag screen gets a GalleryRecentViewModel from PublishTagRecentViewModelProvider,
            // resolved against the tag fragment stored at build.
            return PublishTagRecentViewModelProvider.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private com.bumptech.glide.l glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        private PublishTagFragment injectPublishTag(PublishTagFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            // The process view model is set first, then the recent one, then the Glide value. The
            // order matches the select injector, with the recent view model in place of the import
            // one.
            PublishTagFragmentInjector.injectViewModel(instance, publishProcessViewModel());
            PublishTagFragmentInjector.injectRecentViewModel(instance, galleryRecentViewModel());
            PublishTagFragmentInjector.injectRequestManager(instance, glideManager());
            return instance;
        }
    }

    /**
     * Extends the Builder nested in BannerDialogFragmentModule's subcomponent rather than an
     * InjectorModule BaseBuilder, but follows the same seed-then-build steps.
     */
    private final class BannerDialogFragmentSubcomponentBuilder extends BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder {
        private BannerDialogFragment bannerFragment;

        @Override
        public void seedInstance(BannerDialogFragment instance) {
            bannerFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent build() {
            Preconditions.checkBuilderRequirement(bannerFragment, BannerDialogFragment.class);
            return new BannerSubcomponentImpl(bannerFragment);
        }
    }

    /**
     * Injects BannerDialogFragment with a Glide value and a BannerViewModel, both resolved against
     * the banner fragment stored at build.
     */
    private final class BannerSubcomponentImpl implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {

        private final BannerDialogFragment bannerFragment;

        private BannerSubcomponentImpl(BannerDialogFragment bannerFragment) {
            this.bannerFragment = bannerFragment;
        }

        @Override
        public void inject(BannerDialogFragment fragment) {
            injectBannerDialogFragment(fragment);
        }

        private com.bumptech.glide.l provideRequestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(bannerFragment);
        }

        private BannerViewModel bannerViewModel() {
            return BannerViewModelProvider.provideBannerViewModel(bannerFragment, viewModelFactoryProvider.get());
        }

        private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            // The banner injector sets the Glide value before the view model. Every other injector
            // here sets its view models first.
            BannerDialogFragmentInjector.injectRequestManager(instance, provideRequestManager());
            BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
            return instance;
        }
    }

    /**
     * Same seed-then-build steps as the others. build returns a CategoryFragmentSubcomponentImpl
     * bound to the seeded fragment.
     */
    private final class CategoryFragmentSubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
        private CategoryFragment categoryFragment;

        @Override
        public void seedInstance(CategoryFragment instance) {
            categoryFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
            Preconditions.checkBuilderRequirement(categoryFragment, CategoryFragment.class);
            return new CategoryFragmentSubcomponentImpl(categoryFragment);
        }
    }

    /**
     * A null BackupFragment fails in seedInstance. Calling build without a seed fails in
     * checkBuilderRequirement, with BackupFragment named in the exception.
     */
    private final class BackupFragmentSubcomponentBuilder extends BackupFragmentModule.BackupFragmentSubcomponent.Builder {
        private BackupFragment backupFragment;

        @Override
        public void seedInstance(BackupFragment instance) {
            backupFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public BackupFragmentModule.BackupFragmentSubcomponent build() {
            Preconditions.checkBuilderRequirement(backupFragment, BackupFragment.class);
            return new BackupSubcomponentImpl(backupFragment);
        }
    }
}
