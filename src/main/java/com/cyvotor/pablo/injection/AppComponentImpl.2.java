/*
 * Builds the application-wide dependency-injection component for the Android app and maps each
 * injectable Activity, Fragment, BroadcastReceiver and Service class to a provider of its
 * per-instance subcomponent builder. The static builder() takes the application instance, and
 * build() hands it to the private constructor, which runs the two setup calls. The six injector
 * accessors all read one class-keyed map that createInjectorMap assembles from the provider
 * fields, so those fields must be assigned before any accessor runs. The view-model and
 * bridge-controller helpers run their factories with values taken from providers held by the
 * component.
 */
package com.cyvotor.pablo.injection;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.cyvotor.pablo.SplashDialogFragmentActivity;
import com.cyvotor.pablo.UnlimitedPreviewActivity;
import com.cyvotor.pablo.common.CouponEndDialogFragment;
import com.cyvotor.pablo.common.TutorialCouponEndDialogFragment;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.EasyModeFragment;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.fragment.ImportFragment;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.fragment.Pixel2dFragment;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.fragment.ProfileImageCropFragment;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragment;
import com.cyvotor.pablo.fragment.TutorialCompleteFragment;
import com.cyvotor.pablo.fragment.TutorialPixelFragment;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragment;
import com.cyvotor.pablo.network.push.PicassoFirebaseInstanceIDService;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment;
import com.cyvotor.pablo.pixel3d.PixelBridgeController;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;
import com.cyvotor.pablo.presentation.backup.BackupFragment;
import com.cyvotor.pablo.presentation.backup.SimpleBackupFragment;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryInfoFragment;
import com.cyvotor.pablo.presentation.category.RecommendedItemsActivity;
import com.cyvotor.pablo.presentation.category.WeeklyBestActivity;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.presentation.categorylist.CategoryListFragment;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;
import com.cyvotor.pablo.presentation.easydebug.EasyColorDebugFragment;
import com.cyvotor.pablo.presentation.easydebug.EasyDebugActivity;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivity;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragment;
import com.cyvotor.pablo.presentation.login.CouponLoginFragment;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.login.LoginFragment;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.more.MoreFragment;
import com.cyvotor.pablo.presentation.pixel2d.AutoPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelFactory;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationListFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;
import com.cyvotor.pablo.presentation.pixelation.SharedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.presentation.product.ProductFragment;
import com.cyvotor.pablo.presentation.product.ProductInfoFragment;
import com.cyvotor.pablo.presentation.publish.ShareListFragment;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectFragment;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagFragment;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListActivity;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragment;
import com.cyvotor.pablo.presentation.recommend.RecommendFragment;
import com.cyvotor.pablo.presentation.review.ReviewDialogFragment;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;
import com.cyvotor.pablo.presentation.setting.PromotionInputActivity;
import com.cyvotor.pablo.presentation.setting.SettingActivity;
import com.cyvotor.pablo.presentation.setting.SettingFragment;
import com.cyvotor.pablo.presentation.store.StoreActivity;
import com.cyvotor.pablo.presentation.store.StoreFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragment;
import com.cyvotor.pablo.presentation.subscribe.SubscribeV2DialogFragment;
import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment;
import com.cyvotor.pablo.recovery.RecoveryActivity;
import com.cyvotor.pablo.recovery.RecoveryDialogFragment;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModelFactory;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModelFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The class is final and its constructor private, so the only way to get an instance is
 * builder().build(), which has already checked that the application is non-null.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {

    /**
     * Activity-level providers. Each get() supplies a fresh subcomponent builder for one activity
     * class. createInjectorMap reads these fields directly, so they must be assigned before that
     * method is first called.
     */
    private Provider<Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder> pixel3dProcessActivityInjector;
    private Provider<Dispatch3dActivityModule.Subcomponent.SubcomponentBuilder> dispatch3dActivityInjector;
    private Provider<PublishProcessActivityModule.Subcomponent.SubcomponentBuilder> publishProcessActivityInjector;
    private Provider<SchemeLauncherActivityModule.Subcomponent.SubcomponentBuilder> schemeLauncherActivityInjector;
    private Provider<EasyDebugActivityModule.Subcomponent.SubcomponentBuilder> easyDebugActivityInjector;
    private Provider<RecoveryActivityModule.Subcomponent.SubcomponentBuilder> recoveryActivityInjector;
    private Provider<PromotionInputActivityModule.Subcomponent.SubcomponentBuilder> promotionInputActivityInjector;
    private Provider<ProfileSettingActivityModule.Subcomponent.SubcomponentBuilder> profileSettingActivityInjector;
    private Provider<GalleryCreatorActivityModule.Subcomponent.SubcomponentBuilder> galleryCreatorActivityInjector;
    private Provider<PixelationActivityModule.Subcomponent.SubcomponentBuilder> pixelationActivityInjector;
    private Provider<WeeklyBestActivityModule.Subcomponent.SubcomponentBuilder> weeklyBestActivityInjector;
    private Provider<RecommendedItemsActivityModule.Subcomponent.SubcomponentBuilder> recommendedItemsActivityInjector;
    private Provider<UnlimitedPreviewActivityModule.Subcomponent.SubcomponentBuilder> unlimitedPreviewActivityInjector;
    private Provider<SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder> splashDialogFragmentActivityInjector;

    /**
     * Fragment-level providers. Several builder shapes are mixed here:
     * InjectorModule.Builder.BaseBuilder, a nested XSubcomponent.Builder, and
     * Subcomponent.SubcomponentBuilder. The map only cares that each one, keyed by its class,
     * yields a builder for that component.
     */
    private Provider<SettingFragmentInjectorModule.Builder.BaseBuilder> settingFragmentInjector;
    private Provider<LoginFragmentInjectorModule.Builder.BaseBuilder> loginFragmentInjector;
    private Provider<RecommendFragmentInjectorModule.Builder.BaseBuilder> recommendFragmentInjector;
    private Provider<StoreFragmentInjectorModule.Builder.BaseBuilder> storeFragmentInjector;
    private Provider<PurchaseListFragmentInjectorModule.Builder.BaseBuilder> purchaseListFragmentInjector;
    private Provider<ProductFragmentInjectorModule.Builder.BaseBuilder> productFragmentInjector;
    private Provider<ProductInfoFragmentInjectorModule.Builder.BaseBuilder> productInfoFragmentInjector;
    /**
     * The category, collection, achievement, backup, coupon, crop, coupon-login and banner entries
     * use a dedicated Subcomponent.Builder type. AchievementFragmentSubcomponentBuilder below is
     * one concrete example of that shape.
     */
    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> categoryFragmentInjector;
    private Provider<CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder> categoryInfoFragmentInjector;
    private Provider<CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder> categoryListFragmentInjector;
    private Provider<CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder> collectionListFragmentInjector;
    private Provider<Pixel2dFragmentInjectorModule.Builder.BaseBuilder> pixel2dFragmentInjector;
    private Provider<EasyModeFragmentInjectorModule.Builder.BaseBuilder> easyModeFragmentInjector;
    private Provider<TutorialPixelFragmentInjectorModule.Builder.BaseBuilder> tutorialPixelFragmentInjector;
    private Provider<PixelReplayFragmentInjectorModule.Builder.BaseBuilder> pixelReplayFragmentInjector;
    private Provider<MoreFragmentInjectorModule.Builder.BaseBuilder> moreFragmentInjector;
    private Provider<AchievementFragmentModule.AchievementFragmentSubcomponent.Builder> achievementFragmentInjector;
    private Provider<BackupFragmentModule.BackupFragmentSubcomponent.Builder> backupFragmentInjector;
    private Provider<CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder> couponDialogFragmentInjector;
    private Provider<FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder> freeOrUnlimitedHomeFragmentInjector;
    private Provider<MyItemGridFragmentInjectorModule.Builder.BaseBuilder> myItemGridFragmentInjector;
    private Provider<PixelationFragmentInjectorModule.Builder.BaseBuilder> pixelationFragmentInjector;
    private Provider<CropFragmentModule.CropFragmentSubcomponent.Builder> cropFragmentInjector;
    private Provider<ImportFragmentInjectorModule.Builder.BaseBuilder> importFragmentInjector;
    private Provider<ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder> profileImageCropFragmentInjector;
    /**
     * Holds the provider that createInjectorMap registers under Pixel3dRenderFragment.class.
     */
    private Provider<Pixel3dInjectorModule.Builder.BaseBuilder> pixel3dInjector;
    private Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder> settingActivityInjector;
    private Provider<PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> pixelatedImageSettingDialogFragmentInjector;
    private Provider<SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> sharedImageSettingDialogFragmentInjector;
    private Provider<MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder> musicPlayDialogFragmentInjector;
    /**
     * This provider, typed with the Pixel2dInjectorModule builder, is the one registered for
     * AutoPlayDialogFragment.class, so the field name and not the type decides its map key.
     */
    private Provider<Pixel2dInjectorModule.Builder.BaseBuilder> autoPlayDialogFragmentInjector;
    private Provider<ReviewDialogFragmentInjectorModule.Builder.BaseBuilder> reviewDialogFragmentInjector;
    private Provider<EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder> easyColorDebugFragmentInjector;
    private Provider<RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder> recoveryDialogFragmentInjector;
    private Provider<SimpleBackupFragmentInjectorModule.Builder.BaseBuilder> simpleBackupFragmentInjector;
    private Provider<UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder> unlimitedPreviewFragmentInjector;
    private Provider<SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder> subscriptionMainBannerFragmentInjector;
    /**
     * Stored in the same map as the fragment entries. It lets a BroadcastReceiver be resolved
     * through the same lookup as the activities and fragments.
     */
    private Provider<Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder> pixel3dBridgeReceiverInjector;
    /**
     * The map key is PicassoFirebaseInstanceIDService.class, so the Service injector can find this
     * entry.
     */
    private Provider<PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder> picassoFirebaseInstanceIdServiceInjector;
    /**
     * Holds the provider that createInjectorMap registers under Pixel3dReplayFragment.class,
     * separate from pixel3dInjector.
     */
    private Provider<Pixel3dAltInjectorModule.Builder.BaseBuilder> pixel3dSecondaryInjector;
    private Provider<CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder> couponLoginFragmentInjector;
    private Provider<BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder> bannerDialogFragmentInjector;

    /**
     * Registered under GalleryRecentFragment.class. It is used there alongside the other gallery
     * fragment providers.
     */
    private Provider<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder> galleryRecentFragmentInjector;

    /**
     * Registered under LoginActivity.class, the second entry put into the injector map.
     */
    private Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder> loginActivityInjector;

    /**
     * Both setup calls receive the application that the builder has already null-checked. No
     * accessor on this object can run until both have returned.
     */
    private AppComponentImpl(PicassoApplication application) {
        initBindings(application);
        initialize(application);
    }

    /**
     * Each call returns a new, unseeded builder. Callers must call seedInstance before build(), or
     * build() fails its requirement check.
     */
    public static PicassoApplicationSubcomponent.Builder builder() {
        return new ApplicationComponentBuilder();
    }

    /**
     * Holds the one required input, the application, between seedInstance and build. Because it is
     * static, it keeps no reference to any component instance.
     */
    private static final class ApplicationComponentBuilder extends PicassoApplicationSubcomponent.Builder {

        /**
         * Stays null until seedInstance is called. A second seedInstance call replaces the earlier
         * value.
         */
        private PicassoApplication application;

        @Override
        public void seedInstance(PicassoApplication instance) {
            // Preconditions.checkNotNull throws NullPointerException on a null instance, so a null
            // application is rejected here rather than later in build().
            this.application = Preconditions.checkNotNull(instance);
        }

        @Override
        public PicassoApplicationSubcomponent build() {
            // checkBuilderRequirement throws IllegalStateException naming PicassoApplication when
            // seedInstance was never called. This is how the required call order is enforced.
            Preconditions.checkBuilderRequirement(application, PicassoApplication.class);
            // Every build() creates a new component. Calling build twice on one builder gives two
            // components that share the same application instance.
            return new AppComponentImpl(application);
        }
    }

    /**
     * Pairs each injectable class with the provider of its subcomponent builder. For example, a
     * lookup with CropFragment.class finds cropFragmentInjector, whose get() supplies a
     * CropFragmentSubcomponent.Builder. The map is keyed by class, so a class put twice would keep
     * only its later provider. A class left out here cannot be resolved through this map at all.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorMap() {
        // The argument 90 is an expected-size hint for the backing map, not a limit. The raw (Map)
        // cast relabels the builder-provider values as Provider<AndroidInjector.Factory<?>>. The
        // cast is unchecked, so the compiler does not verify that each provider really yields an
        // AndroidInjector.Factory.
        return (Map) MapBuilder.newMapBuilder(90)
                .put(SettingActivity.class, settingActivityInjector)
                .put(LoginActivity.class, loginActivityInjector)
                .put(PixelMainActivity.class, pixelMainActivityInjector)
                .put(StoreActivity.class, storeActivityInjector)
                .put(PurchaseListActivity.class, purchaseListActivityInjector)
                .put(ProductActivity.class, productActivityInjector)
                .put(CategoryActivity.class, categoryActivityInjector)
                .put(CategoryListActivity.class, categoryListActivityInjector)
                .put(CollectionListActivity.class, collectionListActivityInjector)
                .put(PixelActivity.class, pixelActivityInjector)
                .put(TutorialPixelActivity.class, tutorialPixelActivityInjector)
                .put(AchievementActivity.class, achievementActivityInjector)
                .put(Pixel3dProcessActivity.class, pixel3dProcessActivityInjector)
                .put(Dispatch3dActivity.class, dispatch3dActivityInjector)
                .put(PublishProcessActivity.class, publishProcessActivityInjector)
                .put(SchemeLauncherActivity.class, schemeLauncherActivityInjector)
                .put(EasyDebugActivity.class, easyDebugActivityInjector)
                .put(RecoveryActivity.class, recoveryActivityInjector)
                .put(PromotionInputActivity.class, promotionInputActivityInjector)
                .put(ProfileSettingActivity.class, profileSettingActivityInjector)
                .put(GalleryCreatorActivity.class, galleryCreatorActivityInjector)
                .put(PixelationActivity.class, pixelationActivityInjector)
                .put(WeeklyBestActivity.class, weeklyBestActivityInjector)
                .put(RecommendedItemsActivity.class, recommendedItemsActivityInjector)
                .put(UnlimitedPreviewActivity.class, unlimitedPreviewActivityInjector)
                .put(SplashDialogFragmentActivity.class, splashDialogFragmentActivityInjector)
                .put(SettingFragment.class, settingFragmentInjector)
                .put(LoginFragment.class, loginFragmentInjector)
                .put(RecommendFragment.class, recommendFragmentInjector)
                .put(StoreFragment.class, storeFragmentInjector)
                .put(PurchaseListFragment.class, purchaseListFragmentInjector)
                .put(ProductFragment.class, productFragmentInjector)
                .put(ProductInfoFragment.class, productInfoFragmentInjector)
                .put(CategoryFragment.class, categoryFragmentInjector)
                .put(CategoryInfoFragment.class, categoryInfoFragmentInjector)
                .put(CategoryListFragment.class, categoryListFragmentInjector)
                .put(CollectionListFragment.class, collectionListFragmentInjector)
                .put(Pixel2dFragment.class, pixel2dFragmentInjector)
                .put(EasyModeFragment.class, easyModeFragmentInjector)
                .put(TutorialPixelFragment.class, tutorialPixelFragmentInjector)
                .put(PixelReplayFragment.class, pixelReplayFragmentInjector)
                .put(MoreFragment.class, moreFragmentInjector)
                .put(AchievementFragment.class, achievementFragmentInjector)
                .put(BackupFragment.class, backupFragmentInjector)
                .put(CouponDialogFragment.class, couponDialogFragmentInjector)
                .put(FreeOrUnlimitedHomeFragment.class, freeOrUnlimitedHomeFragmentInjector)
                .put(MyItemGridFragment.class, myItemGridFragmentInjector)
                .put(PixelationFragment.class, pixelationFragmentInjector)
                .put(CropFragment.class, cropFragmentInjector)
                .put(ImportFragment.class, importFragmentInjector)
                .put(ProfileImageCropFragment.class, profileImageCropFragmentInjector)
                .put(Pixel3dRenderFragment.class, pixel3dInjector)
                .put(Pixel3dReplayFragment.class, pixel3dSecondaryInjector)
                .put(CouponLoginFragment.class, couponLoginFragmentInjector)
                .put(BannerDialogFragment.class, bannerDialogFragmentInjector)
                .put(HomeBannerFragment.class, homeBannerFragmentInjector)
                .put(com.cyvotor.pablo.snsauth.SnsAuthFragment.class, snsAuthInjector)
                .put(SubscribeDialogFragment.class, subscribeDialogFragmentInjector)
                .put(SubscribeV2DialogFragment.class, subscribeV2DialogFragmentInjector)
                .put(SubscribeFreeTrialDialogFragment.class, subscribeFreeTrialDialogFragmentInjector)
                .put(SplashDialogFragment.class, splashDialogFragmentInjector)
                .put(TutorialCompleteFragment.class, tutorialCompleteFragmentInjector)
                .put(PixelationReplayFragment.class, pixelationReplayFragmentInjector)
                .put(PixelationListFragment.class, pixelationListFragmentInjector)
                .put(PixelationAndShareFragment.class, pixelationAndShareFragmentInjector)
                .put(CouponEndDialogFragment.class, couponEndDialogFragmentInjector)
                .put(TutorialCouponEndDialogFragment.class, tutorialCouponEndDialogFragmentInjector)
                .put(ShareListFragment.class, shareListFragmentInjector)
                .put(GalleryFragment.class, galleryFragmentInjector)
                .put(GalleryPopularFragment.class, galleryPopularFragmentInjector)
                .put(GalleryRecentFragment.class, galleryRecentFragmentInjector)
                .put(GalleryLikeFragment.class, galleryLikeFragmentInjector)
                .put(PublishSelectFragment.class, publishSelectFragmentInjector)
                .put(PublishTagFragment.class, publishTagFragmentInjector)
                .put(GalleryReportDialogFragment.class, galleryReportDialogFragmentInjector)
                .put(GalleryMyItemMoreDialogFragment.class, galleryMyItemMoreDialogFragmentInjector)
                .put(GalleryRecentSortOptionDialogFragment.class, galleryRecentSortOptionDialogFragmentInjector)
                .put(GalleryCreatorSortOptionDialogFragment.class, galleryCreatorSortOptionDialogFragmentInjector)
                .put(PixelatedImageSettingDialogFragment.class, pixelatedImageSettingDialogFragmentInjector)
                .put(SharedImageSettingDialogFragment.class, sharedImageSettingDialogFragmentInjector)
                .put(MusicPlayDialogFragment.class, musicPlayDialogFragmentInjector)
                .put(AutoPlayDialogFragment.class, autoPlayDialogFragmentInjector)
                .put(ReviewDialogFragment.class, reviewDialogFragmentInjector)
                .put(EasyColorDebugFragment.class, easyColorDebugFragmentInjector)
                .put(RecoveryDialogFragment.class, recoveryDialogFragmentInjector)
                .put(SimpleBackupFragment.class, simpleBackupFragmentInjector)
                .put(UnlimitedPreviewFragment.class, unlimitedPreviewFragmentInjector)
                .put(SubscriptionMainBannerFragment.class, subscriptionMainBannerFragmentInjector)
                .put(Pixel3dBridgeReceiver.class, pixel3dBridgeReceiverInjector)
                .put(PicassoFirebaseInstanceIDService.class, picassoFirebaseInstanceIdServiceInjector)
                .build();
    }

    /**
     * Builds the injector used for Activity instances. Each call rebuilds the full map, and
     * nothing is cached in this class.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        // Passes the shared class-keyed map together with an empty second map. Every entry this
        // component can resolve therefore comes from createInjectorMap.
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Uses the same mixed map as the activity injector, so Pixel3dBridgeReceiver is found by its
     * class among the activity and fragment entries.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Covers framework android.app.Fragment instances. It is a separate accessor from the
     * support-library one below, but it passes identical arguments.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Lets PicassoFirebaseInstanceIDService be found through its entry in the shared map.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * ContentProvider injection also reads the shared map. No ContentProvider class is put into
     * it, so it has no provider-specific entry here.
     */
    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Covers android.support.v4.app.Fragment, a type unrelated to android.app.Fragment. Both
     * accessors build from one map, so each fragment class needs only one entry.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return DispatchingAndroidInjector_Factory.a(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Creates a SubscribeViewModel from the application provider, then passes it through
     * injectSubscribeViewModel before returning it. No instance is kept, so each call runs the
     * factory again.
     */
    private SubscribeViewModel subscribeViewModel() {
        // The factory runs first, and the result is handed to the injection step, so callers
        // receive an object that has already gone through that step.
        return injectSubscribeViewModel(SubscribeViewModelFactory.newInstance(androidApplication.get()));
    }

    /**
     * Follows the same factory-then-inject path as subscribeViewModel, here for EasyModeViewModel,
     * and also builds its object anew on each call.
     */
    private EasyModeViewModel easyModeViewModel() {
        return injectEasyModeViewModel(EasyModeViewModelFactory.newInstance(androidApplication.get()));
    }

    /**
     * Reads context, billingClient and billingClientProvider, in that order, each through its own
     * provider's get(), and hands all three to the module's provide method. Nothing is cached, so
     * every call asks those providers again.
     */
    private PixelBridgeController pixelBridgeController() {
        return Pixel3dModule.PixelModuleFactory.providePixelBridgeController(
                context.get(), billingClient.get(), billingClientProvider.get());
    }

    /**
     * Same factory-then-inject sequence as the other view-model helpers, built from the
     * application provider on each call.
     */
    private MusicPlayViewModel musicPlayViewModel() {
        return injectMusicPlayViewModel(MusicPlayViewModelFactory.newInstance(androidApplication.get()));
    }

    /**
     * It is an inner, non-static class, so it can reach the enclosing component's state. The
     * sequence is seedInstance with the fragment, then build to get the subcomponent that injects
     * it.
     */
    private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {

        /**
         * Null until seedInstance runs. It holds the fragment that the built subcomponent will
         * serve.
         */
        private AchievementFragment achievementFragment;

        @Override
        public void seedInstance(AchievementFragment instance) {
            // Rejects a null fragment with NullPointerException as soon as it is seeded.
            this.achievementFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
            // Throws IllegalStateException naming AchievementFragment if build() is called before
            // seedInstance.
            Preconditions.checkBuilderRequirement(achievementFragment, AchievementFragment.class);
            // Each build creates a new AchievementSubcomponentImpl tied to the seeded fragment.
            // One builder per fragment instance keeps the subcomponents separate.
            return new AchievementSubcomponentImpl(achievementFragment);
        }
    }
}
