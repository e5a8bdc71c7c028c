/*
 * Fills activities and dialog or plain fragments with their dependencies, using two steps for each
 * screen type. A builder receives the screen in seedInstance, and build() checks that it was set
 * and returns an implementation that holds it in a final field. That implementation's inject calls
 * a private method, which passes the outer supportFragmentInjector() result to a dagger.android
 * helper and then hands the screen its dependencies through the screen's static setter class. View
 * models are made from the held screen plus a ViewModelFactory from the shared outer
 * viewModelFactoryProvider. Calls must run seedInstance, then build, then inject.
 */
package com.cyvotor.pablo.injection;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.Dispatch3dActivityInjector;
import com.cyvotor.pablo.common.CouponEndDialogFragment;
import com.cyvotor.pablo.common.CouponEndDialogInjector;
import com.cyvotor.pablo.common.TutorialCouponEndDialogFragment;
import com.cyvotor.pablo.common.TutorialCouponInjector;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.TutorialCompleteFragment;
import com.cyvotor.pablo.fragment.TutorialCompleteFragmentInjector;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.pixel3d.PixelBridgeController;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModelProvider;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivityInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityViewModelFactory;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelFactory;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelSharedFactory;
import com.cyvotor.pablo.presentation.coupon.SubscribeViewModelFactory;
import com.cyvotor.pablo.presentation.coupon.SubscribeViewModelSharedFactory;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixelation.ImportViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationListFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelFactory2;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelProviderFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;
import com.cyvotor.pablo.presentation.pixelation.PublishViewModelFactory2;
import com.cyvotor.pablo.presentation.pixelation.ReplayFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.ReplayViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.SettingViewModelFactory;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publish.PublishViewModelProvider_Factory;
import com.cyvotor.pablo.presentation.publish.ShareListFragment;
import com.cyvotor.pablo.presentation.publish.ShareListFragmentInjector;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragmentInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeV2DialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeV2DialogFragmentInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeViewModelProviderFactory;
import com.cyvotor.pablo.presentation.subscribe.SubscribeViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.Pixel2dViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment;
import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragmentInjector;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel_Factory;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Holds the nested subcomponent builders, implementations and injectors for the activities
// and fragments, and wires each one to the shared providers.
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
    private Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder> activityBuilderProvider;

    private Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder> loginActivityBuilderProvider;

    /**
     * Every view-model helper in the inner classes reads this provider, and each helper calls
     * get() once. PixelationAndShareSubcomponentImpl builds four view models, so it calls get()
     * four times per injection. Whether those calls return one factory or four depends on how the
     * binding behind this Provider is scoped.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Only the ShareList and SplashDialog injections read this provider, and each of them calls
     * get() again every time it injects.
     */
    private Provider<ErrorToaster> errorToasterProvider;

    /**
     * Only the ShareList and PixelationList injections read this provider; get() runs each time
     * one of those fragments is injected.
     */
    private Provider<GifFrameLoader> gifFrameLoaderProvider;

    private Provider<PixelBridgeController> pixel3dProcessor;


    /**
     * Injector for one BannerDialogFragment. BannerSubcomponentBuilder.build() creates it only
     * after checking that the fragment is non-null.
     */
    private final class BannerSubcomponentImpl implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
        /**
         * The fragment captured at build time. Both the request manager and the view model are
         * made from this field, not from the argument later passed to inject.
         */
        private final BannerDialogFragment bannerFragment;

        private BannerSubcomponentImpl(BannerDialogFragment bannerFragment) {

            this.bannerFragment = bannerFragment;
        }

        /**
         * Passes the stored fragment to GlideFragmentProvideFactory on every call. The result is
         * not cached in a field, so each injection asks for its own request manager.
         */
        private RequestManager provideRequestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(bannerFragment);
        }

        /**
         * Combines the stored fragment with the factory from viewModelFactoryProvider. No result
         * is kept, so each call asks for the view model again.
         */
        private BannerViewModel bannerViewModel() {
            return BannerViewModelProvider.provideBannerViewModel(bannerFragment, viewModelFactoryProvider.get());
        }

        /**
         * Entry point for callers. The return value of the private method is dropped because the
         * fragment is filled in place.
         */
        @Override
        public void inject(BannerDialogFragment fragment) {
            injectBannerDialogFragment(fragment);
        }

        /**
         * Runs the dialog-fragment dagger.android helper with supportFragmentInjector() first,
         * then sets the request manager and then the view model. The same instance is returned
         * unchanged.
         */
        private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            BannerDialogFragmentInjector.injectRequestManager(instance, provideRequestManager());
            BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
            return instance;
        }
    }

    /**
     * Collects the BannerDialogFragment that BannerSubcomponentImpl needs; seedInstance must come
     * before build().
     */
    private final class BannerSubcomponentBuilder extends BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder {
        private BannerDialogFragment bannerFragment;

        @Override
        public void seedInstance(BannerDialogFragment instance) {
            // A null fragment throws NullPointerException here. A second call replaces the earlier
            // fragment, so the last one seeded wins.
            this.bannerFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent build() {
            // Throws IllegalStateException naming BannerDialogFragment if seedInstance was never
            // called, so no injector is made with a null fragment.
            Preconditions.checkBuilderRequirement(bannerFragment, BannerDialogFragment.class);
            return new BannerSubcomponentImpl(bannerFragment);
        }
    }

    /**
     * Follows the same seed-then-build contract for AchievementFragment; build() hands the seeded
     * fragment to AchievementSubcomponentImpl.
     */
    private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {
        private AchievementFragment achievementFragment;

        @Override
        public void seedInstance(AchievementFragment instance) {
            // Null is rejected with NullPointerException before the field is written.
            this.achievementFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
            // Fails with IllegalStateException if build() runs before seedInstance.
            Preconditions.checkBuilderRequirement(achievementFragment, AchievementFragment.class);
            return new AchievementSubcomponentImpl(achievementFragment);
        }
    }

    /**
     * Seed-then-build contract for CategoryFragment, producing a CategoryFragmentSubcomponentImpl
     * that holds the seeded fragment.
     */
    private final class CategoryFragmentSubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
        private CategoryFragment categoryFragment;

        @Override
        public void seedInstance(CategoryFragment instance) {
            this.categoryFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
            // Unlike the NullPointerException from seedInstance, this check throws
            // IllegalStateException, which marks a skipped step rather than a null argument.
            Preconditions.checkBuilderRequirement(categoryFragment, CategoryFragment.class);
            return new CategoryFragmentSubcomponentImpl(categoryFragment);
        }
    }

    /**
     * Injector for Dispatch3dActivity. Its constructor stores nothing, so every value it sets
     * comes from outer members at inject time.
     */
    private final class Dispatch3dActivitySubcomponentImpl implements Dispatch3dActivityModule.Subcomponent {
        private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity activity) {

        }

        @Override
        public void inject(Dispatch3dActivity activity) {
            injectDispatch3dActivity(activity);
        }

        /**
         * Activities get two dagger.android calls, one with supportFragmentInjector() and one with
         * fragmentInjector(). After them come the two screen-specific values, taken from the outer
         * adApi and apiClientProvider with a get() on each injection.
         */
        private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity instance) {
            dagger.android.a.c.a(instance, supportFragmentInjector());
            dagger.android.a.c.b(instance, fragmentInjector());
            Dispatch3dActivityInjector.setAdRewardTimer(instance, adApi.get());
            Dispatch3dActivityInjector.setSettings(instance, apiClientProvider.get());
            return instance;
        }
    }

    /**
     * Builder for Pixel3dProcessActivity; build() returns a Pixel3dProcessActivityInjector created
     * from the seeded activity.
     */
    private final class Pixel3dProcessActivitySubcomponentBuilder extends Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder {
        private Pixel3dProcessActivity activity;

        @Override
        public void seedInstance(Pixel3dProcessActivity activity) {
            // The parameter shares the field's name, which is why the assignment uses this. A null
            // activity throws NullPointerException.
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public Pixel3dProcessActivityModule.Subcomponent build() {
            // Throws IllegalStateException if the activity was never seeded.
            Preconditions.checkBuilderRequirement(this.activity, Pixel3dProcessActivity.class);
            return new Pixel3dProcessActivityInjector(activity);
        }
    }

    /**
     * Builder for AchievementActivity; build() returns an AchievementActivityInjector holding the
     * seeded activity.
     */
    private final class AchievementActivitySubcomponentBuilder extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
        private AchievementActivity achievementActivity;

        @Override
        public void seedInstance(AchievementActivity instance) {
            this.achievementActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public ActivityBindingModule.AchievementActivitySubcomponent build() {
            // Guards build() against a missing seedInstance call.
            Preconditions.checkBuilderRequirement(achievementActivity, AchievementActivity.class);
            return new AchievementActivityInjector(achievementActivity);
        }
    }

    /**
     * Implements CategoryActivityInjectorModule.Builder and keeps the activity that its view model
     * is created from.
     */
    private final class CategoryActivitySubcomponentImpl implements CategoryActivityInjectorModule.Builder {
        private final CategoryActivity activity;

        private CategoryActivitySubcomponentImpl(CategoryActivity activity) {

            this.activity = activity;
        }

        /**
         * The view model is made from the stored activity. Injecting a different CategoryActivity
         * would still get a view model created for the stored one.
         */
        private CategoryViewModel categoryViewModel() {
            return CategoryActivityViewModelFactory.provideCategoryViewModel(activity, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(CategoryActivity activity) {
            injectCategoryActivity(activity);
        }

        /**
         * Makes the same two dagger.android calls as the Dispatch3dActivity injector, then sets a
         * single view model.
         */
        private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
            dagger.android.a.c.a(instance, supportFragmentInjector());
            dagger.android.a.c.b(instance, fragmentInjector());
            CategoryActivityInjector.injectViewModel(instance, categoryViewModel());
            return instance;
        }
    }

    /**
     * Injector for ShareListFragment. It keeps the fragment that its publish view model and
     * request manager are built from.
     */
    private final class ShareListFragmentSubcomponentImpl implements ShareListFragmentInjectorModule.Builder {
        private final ShareListFragment shareListFragment;

        private ShareListFragmentSubcomponentImpl(ShareListFragment shareListFragment) {

            this.shareListFragment = shareListFragment;
        }

        /**
         * Uses PublishViewModelProvider_Factory, whereas PixelationAndShareSubcomponentImpl
         * reaches the same PublishViewModel type through PublishViewModelFactory2.
         */
        private PublishViewModel publishViewModel() {
            return PublishViewModelProvider_Factory.providePublishViewModel(shareListFragment, viewModelFactoryProvider.get());
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(shareListFragment);
        }

        @Override
        public void inject(ShareListFragment fragment) {
            injectShareListFragment(fragment);
        }

        /**
         * Plain fragments use dagger.android.a.i.a rather than the a.e.a that dialog fragments
         * use. Four values follow: two built in this class and two taken from outer providers.
         */
        private ShareListFragment injectShareListFragment(ShareListFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            ShareListFragmentInjector.injectViewModel(instance, publishViewModel());
            ShareListFragmentInjector.injectRequestManager(instance, requestManager());
            // The error toaster and GIF frame loader come straight from outer providers and take
            // no per-fragment argument.
            ShareListFragmentInjector.injectErrorToaster(instance, errorToasterProvider.get());
            ShareListFragmentInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ShareListFragment; build() returns the injector typed as
     * ShareListFragmentInjectorModule.Builder.
     */
    private final class ShareListFragmentSubcomponentBuilder extends ShareListFragmentInjectorModule.Builder.BaseBuilder {
        private ShareListFragment shareListFragment;

        @Override
        public void seedInstance(ShareListFragment instance) {
            // Rejects null with NullPointerException; a repeated call overwrites the earlier
            // fragment.
            this.shareListFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public ShareListFragmentInjectorModule.Builder build() {
            // Throws IllegalStateException when no ShareListFragment was seeded.
            Preconditions.checkBuilderRequirement(shareListFragment, ShareListFragment.class);
            return new ShareListFragmentSubcomponentImpl(shareListFragment);
        }
    }

    /**
     * Injector for TutorialCouponEndDialogFragment. It creates the same coupon and subscribe
     * view-model types as CouponEndSubcomponentImpl, but through the Shared factory classes.
     */
    private final class TutorialCouponEndSubcomponentImpl implements TutorialCouponEndDialogFragmentInjectorModule.Builder {
        private final TutorialCouponEndDialogFragment tutorialCouponEndFragment;

        private TutorialCouponEndSubcomponentImpl(TutorialCouponEndDialogFragment tutorialCouponEndFragment) {

            this.tutorialCouponEndFragment = tutorialCouponEndFragment;
        }

        /**
         * Each of the two helpers calls viewModelFactoryProvider.get() itself, so one injection
         * makes two get() calls.
         */
        private CouponViewModel couponViewModel() {
            return CouponViewModelSharedFactory.newCouponViewModel(tutorialCouponEndFragment, viewModelFactoryProvider.get());
        }

        private SubscribeViewModel subscribeViewModel() {
            return SubscribeViewModelSharedFactory.newSubscribeViewModel(tutorialCouponEndFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(TutorialCouponEndDialogFragment fragment) {
            injectTutorialCouponEndDialogFragment(fragment);
        }

        /**
         * Dialog fragments call dagger.android.a.e.a first. The coupon view model is set before
         * the subscribe view model.
         */
        private TutorialCouponEndDialogFragment injectTutorialCouponEndDialogFragment(TutorialCouponEndDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            TutorialCouponInjector.injectCouponViewModel(instance, couponViewModel());
            TutorialCouponInjector.injectSubscribeViewModel(instance, subscribeViewModel());
            return instance;
        }
    }

    /**
     * Builder for TutorialCouponEndDialogFragment; seedInstance must run first.
     */
    private final class TutorialCouponEndSubcomponentBuilder extends TutorialCouponEndDialogFragmentInjectorModule.Builder.BaseBuilder {
        private TutorialCouponEndDialogFragment tutorialCouponEndFragment;

        @Override
        public void seedInstance(TutorialCouponEndDialogFragment instance) {
            this.tutorialCouponEndFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public TutorialCouponEndDialogFragmentInjectorModule.Builder build() {
            // Throws IllegalStateException naming TutorialCouponEndDialogFragment if it was never
            // seeded.
            Preconditions.checkBuilderRequirement(tutorialCouponEndFragment, TutorialCouponEndDialogFragment.class);
            return new TutorialCouponEndSubcomponentImpl(tutorialCouponEndFragment);
        }
    }

    /**
     * Injector for CouponEndDialogFragment. It uses CouponViewModelFactory and
     * SubscribeViewModelFactory, the counterparts without Shared in their names that the tutorial
     * version does not use.
     */
    private final class CouponEndSubcomponentImpl implements CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent {
        private final CouponEndDialogFragment couponEndFragment;

        private CouponEndSubcomponentImpl(CouponEndDialogFragment couponEndFragment) {

            this.couponEndFragment = couponEndFragment;
        }

        private CouponViewModel couponViewModel() {
            return CouponViewModelFactory.newCouponViewModel(couponEndFragment, viewModelFactoryProvider.get());
        }

        private SubscribeViewModel subscribeViewModel() {
            return SubscribeViewModelFactory.newSubscribeViewModel(couponEndFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(CouponEndDialogFragment fragment) {
            injectCouponEndDialogFragment(fragment);
        }

        /**
         * Follows the same order as the tutorial variant: dagger.android helper, coupon view
         * model, then subscribe view model.
         */
        private CouponEndDialogFragment injectCouponEndDialogFragment(CouponEndDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            CouponEndDialogInjector.injectCouponViewModel(instance, couponViewModel());
            CouponEndDialogInjector.injectSubscribeViewModel(instance, subscribeViewModel());
            return instance;
        }
    }

    /**
     * Builder for CouponEndDialogFragment, with the same null and missing-seed checks as the other
     * builders.
     */
    private final class CouponEndSubcomponentBuilder extends CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent.Builder {
        private CouponEndDialogFragment couponEndFragment;

        @Override
        public void seedInstance(CouponEndDialogFragment instance) {
            this.couponEndFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent build() {
            Preconditions.checkBuilderRequirement(couponEndFragment, CouponEndDialogFragment.class);
            return new CouponEndSubcomponentImpl(couponEndFragment);
        }
    }

    /**
     * Injector for PixelationAndShareFragment, which receives the most values of any screen here:
     * one request manager and four view models of different types, all built from the same stored
     * fragment.
     */
    private final class PixelationAndShareSubcomponentImpl implements PixelationAndShareFragmentInjectorModule.Builder {
        private final PixelationAndShareFragment pixelationAndShareFragment;

        private PixelationAndShareSubcomponentImpl(PixelationAndShareFragment pixelationAndShareFragment) {

            this.pixelationAndShareFragment = pixelationAndShareFragment;
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(pixelationAndShareFragment);
        }

        /**
         * Each of the four view-model helpers calls viewModelFactoryProvider.get() separately.
         * Together with the request manager, one injection makes five lookups.
         */
        private PixelationListViewModel pixelationListViewModel() {
            return PixelationListViewModelFactory2.providePixelationListViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        private PublishViewModel publishViewModel() {
            return PublishViewModelFactory2.providePublishViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        private ImportViewModel importViewModel() {
            return ImportViewModelFactory.provideImportViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        private SettingViewModel settingViewModel() {
            return SettingViewModelFactory.provideSettingViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(PixelationAndShareFragment fragment) {
            injectPixelationAndShareFragment(fragment);
        }

        /**
         * Sets Glide first and then the four view models, in the order list, publish, import,
         * setting.
         */
        private PixelationAndShareFragment injectPixelationAndShareFragment(
                PixelationAndShareFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            PixelationAndShareFragmentInjector.injectGlide(instance, requestManager());
            PixelationAndShareFragmentInjector.injectPixelationListViewModel(instance, pixelationListViewModel());
            PixelationAndShareFragmentInjector.injectPublishViewModel(instance, publishViewModel());
            PixelationAndShareFragmentInjector.injectImportViewModel(instance, importViewModel());
            PixelationAndShareFragmentInjector.injectSettingViewModel(instance, settingViewModel());
            return instance;
        }
    }

    /**
     * Builder for PixelationAndShareFragment; a null seed throws NullPointerException and a
     * missing one makes build() throw IllegalStateException.
     */
    private final class PixelationAndShareSubcomponentBuilder extends PixelationAndShareFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationAndShareFragment pixelationAndShareFragment;

        @Override
        public void seedInstance(PixelationAndShareFragment instance) {
            this.pixelationAndShareFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationAndShareFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationAndShareFragment, PixelationAndShareFragment.class);
            return new PixelationAndShareSubcomponentImpl(pixelationAndShareFragment);
        }
    }

    /**
     * Injector for PixelationListFragment. It uses the same PixelationListViewModel type as
     * PixelationAndShare but gets it through PixelationListViewModelProviderFactory.
     */
    private final class PixelationListSubcomponentImpl implements PixelationListFragmentInjectorModule.Builder {
        private final PixelationListFragment pixelationListFragment;

        private PixelationListSubcomponentImpl(PixelationListFragment pixelationListFragment) {

            this.pixelationListFragment = pixelationListFragment;
        }

        private PixelationListViewModel pixelationListViewModel() {
            return PixelationListViewModelProviderFactory.providePixelationListViewModel(pixelationListFragment, viewModelFactoryProvider.get());
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(pixelationListFragment);
        }

        @Override
        public void inject(PixelationListFragment fragment) {
            injectPixelationListFragment(fragment);
        }

        /**
         * After the dagger.android helper, sets the view model, the request manager and then the
         * outer GIF frame loader.
         */
        private PixelationListFragment injectPixelationListFragment(PixelationListFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            PixelationListFragmentInjector.injectPixelationListViewModel(instance, pixelationListViewModel());
            PixelationListFragmentInjector.injectGlide(instance, requestManager());
            PixelationListFragmentInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PixelationListFragment; seedInstance must precede build().
     */
    private final class PixelationListSubcomponentBuilder extends PixelationListFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationListFragment pixelationListFragment;

        @Override
        public void seedInstance(PixelationListFragment instance) {
            this.pixelationListFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationListFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationListFragment, PixelationListFragment.class);
            return new PixelationListSubcomponentImpl(pixelationListFragment);
        }
    }

    /**
     * Injector for PixelationReplayFragment; it sets a single replay view model.
     */
    private final class PixelationReplaySubcomponentImpl implements PixelationReplayFragmentInjectorModule.Builder {
        private final PixelationReplayFragment pixelationReplayFragment;

        private PixelationReplaySubcomponentImpl(PixelationReplayFragment pixelationReplayFragment) {

            this.pixelationReplayFragment = pixelationReplayFragment;
        }

        private ReplayViewModel replayViewModel() {
            return ReplayViewModelFactory.provideReplayViewModel(pixelationReplayFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(PixelationReplayFragment fragment) {
            injectPixelationReplayFragment(fragment);
        }

        /**
         * Has only two steps: the plain-fragment dagger.android helper and one view-model setter.
         */
        private PixelationReplayFragment injectPixelationReplayFragment(PixelationReplayFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            ReplayFragmentInjector.injectReplayViewModel(instance, replayViewModel());
            return instance;
        }
    }

    /**
     * Builder for PixelationReplayFragment, with the same seed checks as the others.
     */
    private final class PixelationReplaySubcomponentBuilder extends PixelationReplayFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationReplayFragment pixelationReplayFragment;

        @Override
        public void seedInstance(PixelationReplayFragment instance) {
            this.pixelationReplayFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationReplayFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationReplayFragment, PixelationReplayFragment.class);
            return new PixelationReplaySubcomponentImpl(pixelationReplayFragment);
        }
    }

    /**
     * Injector for TutorialCompleteFragment. It creates a tutorial-complete view model and a
     * Pixel2dViewModel from the same stored fragment.
     */
    private final class TutorialCompleteSubcomponentImpl implements TutorialCompleteFragmentInjectorModule.Builder {
        private final TutorialCompleteFragment tutorialCompleteFragment;

        private TutorialCompleteSubcomponentImpl(TutorialCompleteFragment tutorialCompleteFragment) {

            this.tutorialCompleteFragment = tutorialCompleteFragment;
        }

        private TutorialCompleteViewModel tutorialCompleteViewModel() {
            return TutorialCompleteViewModel_Factory.createTutorialCompleteViewModel(tutorialCompleteFragment, viewModelFactoryProvider.get());
        }

        private Pixel2dViewModel pixel2dViewModel() {
            return Pixel2dViewModel_Factory.createPixel2dViewModel(tutorialCompleteFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(TutorialCompleteFragment fragment) {
            injectTutorialCompleteFragment(fragment);
        }

        /**
         * Uses the set-prefixed static setters of TutorialCompleteFragmentInjector and sets the
         * two view models in that order.
         */
        private TutorialCompleteFragment injectTutorialCompleteFragment(TutorialCompleteFragment instance) {
            dagger.android.a.i.a(instance, supportFragmentInjector());
            TutorialCompleteFragmentInjector.setTutorialCompleteViewModel(instance, tutorialCompleteViewModel());
            TutorialCompleteFragmentInjector.setPixel2dViewModel(instance, pixel2dViewModel());
            return instance;
        }
    }

    /**
     * Builder for TutorialCompleteFragment; build() fails with IllegalStateException if nothing
     * was seeded.
     */
    private final class TutorialCompleteSubcomponentBuilder extends TutorialCompleteFragmentInjectorModule.Builder.BaseBuilder {
        private TutorialCompleteFragment tutorialCompleteFragment;

        @Override
        public void seedInstance(TutorialCompleteFragment instance) {
            this.tutorialCompleteFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public TutorialCompleteFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(tutorialCompleteFragment, TutorialCompleteFragment.class);
            return new TutorialCompleteSubcomponentImpl(tutorialCompleteFragment);
        }
    }

    /**
     * Injector for SplashDialogFragment, supplying a request manager, a TutorialViewModel and the
     * outer error toaster.
     */
    private final class SplashDialogSubcomponentImpl implements SplashDialogFragmentInjectorModule.Builder {
        private final SplashDialogFragment splashDialogFragment;

        private SplashDialogSubcomponentImpl(SplashDialogFragment splashDialogFragment) {

            this.splashDialogFragment = splashDialogFragment;
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(splashDialogFragment);
        }

        private TutorialViewModel tutorialViewModel() {
            return TutorialViewModel_Factory.createTutorialViewModel(splashDialogFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(SplashDialogFragment fragment) {
            injectSplashDialogFragment(fragment);
        }

        /**
         * Runs the dialog variant of the dagger.android helper, then sets the request manager, the
         * tutorial view model and the error toaster.
         */
        private SplashDialogFragment injectSplashDialogFragment(SplashDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            SplashDialogFragmentInjector.injectRequestManager(instance, requestManager());
            SplashDialogFragmentInjector.injectTutorialViewModel(instance, tutorialViewModel());
            SplashDialogFragmentInjector.injectErrorToaster(instance, errorToasterProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SplashDialogFragment; a null seed throws NullPointerException.
     */
    private final class SplashDialogSubcomponentBuilder extends SplashDialogFragmentInjectorModule.Builder.BaseBuilder {
        private SplashDialogFragment splashDialogFragment;

        @Override
        public void seedInstance(SplashDialogFragment instance) {
            this.splashDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SplashDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(splashDialogFragment, SplashDialogFragment.class);
            return new SplashDialogSubcomponentImpl(splashDialogFragment);
        }
    }

    /**
     * Injector for SubscribeFreeTrialDialogFragment; its subscribe view model comes from
     * SubscribeViewModelProviderFactory.
     */
    private final class SubscribeFreeTrialSubcomponentImpl implements SubscribeFreeTrialDialogFragmentInjectorModule.Builder {
        private final SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment;

        private SubscribeFreeTrialSubcomponentImpl(SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment) {

            this.subscribeFreeTrialFragment = subscribeFreeTrialFragment;
        }

        private SubscribeViewModel subscribeViewModel() {
            return SubscribeViewModelProviderFactory.provideSubscribeViewModel(subscribeFreeTrialFragment, viewModelFactoryProvider.get());
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(subscribeFreeTrialFragment);
        }

        @Override
        public void inject(SubscribeFreeTrialDialogFragment fragment) {
            injectSubscribeFreeTrialDialogFragment(fragment);
        }

        /**
         * Besides the view model and request manager, sets the value from the outer analytics
         * provider, placed between those two setters.
         */
        private SubscribeFreeTrialDialogFragment injectSubscribeFreeTrialDialogFragment(
                SubscribeFreeTrialDialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            SubscribeFreeTrialDialogFragmentInjector.injectViewModel(instance, subscribeViewModel());
            SubscribeFreeTrialDialogFragmentInjector.injectAnalytics(instance, analytics.get());
            SubscribeFreeTrialDialogFragmentInjector.injectRequestManager(instance, requestManager());
            return instance;
        }
    }

    /**
     * Builder for SubscribeFreeTrialDialogFragment; seedInstance must run before build().
     */
    private final class SubscribeFreeTrialSubcomponentBuilder extends SubscribeFreeTrialDialogFragmentInjectorModule.Builder.BaseBuilder {
        private SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment;

        @Override
        public void seedInstance(SubscribeFreeTrialDialogFragment instance) {
            this.subscribeFreeTrialFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SubscribeFreeTrialDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(subscribeFreeTrialFragment, SubscribeFreeTrialDialogFragment.class);
            return new SubscribeFreeTrialSubcomponentImpl(subscribeFreeTrialFragment);
        }
    }

    /**
     * Injector for SubscribeV2DialogFragment. It is built like the free-trial injector but takes
     * its view model from SubscribeViewModel_Factory.
     */
    private final class SubscribeV2SubcomponentImpl implements SubscribeV2DialogFragmentInjectorModule.Builder {
        private final SubscribeV2DialogFragment subscribeV2Fragment;

        private SubscribeV2SubcomponentImpl(SubscribeV2DialogFragment subscribeV2Fragment) {

            this.subscribeV2Fragment = subscribeV2Fragment;
        }

        private SubscribeViewModel subscribeViewModel() {
            return SubscribeViewModel_Factory.createSubscribeViewModel(subscribeV2Fragment, viewModelFactoryProvider.get());
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(subscribeV2Fragment);
        }

        @Override
        public void inject(SubscribeV2DialogFragment fragment) {
            injectSubscribeV2DialogFragment(fragment);
        }

        /**
         * Sets the same three kinds of value as the free-trial dialog, but the analytics value
         * goes last and through injectTracker.
         */
        private SubscribeV2DialogFragment injectSubscribeV2DialogFragment(SubscribeV2DialogFragment instance) {
            dagger.android.a.e.a(instance, supportFragmentInjector());
            SubscribeV2DialogFragmentInjector.injectViewModel(instance, subscribeViewModel());
            SubscribeV2DialogFragmentInjector.injectRequestManager(instance, requestManager());
            SubscribeV2DialogFragmentInjector.injectTracker(instance, analytics.get());
            return instance;
        }
    }

    /**
     * Builder for SubscribeV2DialogFragment; repeated seeding keeps only the last fragment.
     */
    private final class SubscribeV2SubcomponentBuilder extends SubscribeV2DialogFragmentInjectorModule.Builder.BaseBuilder {
        private SubscribeV2DialogFragment subscribeV2Fragment;

        @Override
        public void seedInstance(SubscribeV2DialogFragment instance) {
            this.subscribeV2Fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SubscribeV2DialogFragmentInjectorModule.Builder build() {
            // Throws IllegalStateException naming SubscribeV2DialogFragment if seedInstance was
            // skipped.
            Preconditions.checkBuilderRequirement(subscribeV2Fragment, SubscribeV2DialogFragment.class);
            return new SubscribeV2SubcomponentImpl(subscribeV2Fragment);
        }
    }
}
