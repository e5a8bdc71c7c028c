package com.cyvotor.pablo.injection;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponApi;
import com.cyvotor.pablo.api.gallery.GalleryApi;
import com.cyvotor.pablo.api.mission.MissionApi;
import com.cyvotor.pablo.api.publish.PublishApi;
import com.cyvotor.pablo.api.user.UserApi;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.fragment.ImportFragment;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.PixelBridgeController;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModel;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModel;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.pixelation.PixelationLastUse;
import com.cyvotor.pablo.presentation.backup.BackupViewModel;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModel;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;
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
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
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
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.cyvotor.pablo.viewmodel.SubscribeViewModelFactory;
import com.cyvotor.pablo.viewmodel.SubscribeViewModelInjector;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModelFactory;
import com.cyvotor.pablo.viewmodel.TopBannerViewModelFactory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.di.database.SectionStore;
import com.cyvotor.pablo.error.ErrorLogger;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.network.NetworkClients;
import com.cyvotor.pablo.network.http.AuthRequestFactory;
import com.cyvotor.pablo.pixel.di.PixelModuleFactory;
import com.cyvotor.pablo.model.GifFrameLoaderFactory;
import com.cyvotor.pablo.user.di.UserApiModuleFactory;
import com.cyvotor.pablo.di.billing.BillingFactory;
import com.cyvotor.pablo.PixelMainActivitySetters;
import com.cyvotor.pablo.UnlimitedPreviewActivitySetters;
import com.cyvotor.pablo.PixelationActivitySetters;
import com.cyvotor.pablo.di.database.MissionServiceFactory;
import com.cyvotor.pablo.di.database.AdvantageRepositoryFactory;
import com.cyvotor.pablo.di.database.CouponProviderFactory;
import com.cyvotor.pablo.di.database.SubscriptionServiceFactory;
import com.cyvotor.pablo.di.database.ContextServiceFactory;
import com.cyvotor.pablo.di.database.UserServiceFactory;
import com.cyvotor.pablo.di.database.BackupProviderFactory;
import com.cyvotor.pablo.di.database.SettingPresenterFactory;
import com.cyvotor.pablo.di.database.DaoFactory;
import com.cyvotor.pablo.di.database.BillingStoreFactory;
import com.cyvotor.pablo.di.database.BannerProviderFactory;
import com.cyvotor.pablo.di.database.FeatureFactory;
import com.cyvotor.pablo.di.database.ProductFactory;
import com.cyvotor.pablo.di.database.CollectionDaoFactory;
import com.cyvotor.pablo.di.database.CollectionProviderFactory;
import com.cyvotor.pablo.di.database.ShopProviderFactory;
import com.cyvotor.pablo.di.database.PublishFactory;
import com.cyvotor.pablo.di.database.PixelRepositoryFactory;
import com.cyvotor.pablo.di.database.InMemoryDatabaseFactory;
import com.cyvotor.pablo.di.database.InMemoryCacheDaoFactory;
import com.cyvotor.pablo.di.database.InMemoryPageDaoFactory;
import com.cyvotor.pablo.di.database.InMemoryEntryDaoFactory;
import com.cyvotor.pablo.di.database.GalleryProviderFactory;
import com.cyvotor.pablo.di.database.PresenterProviderFactory;
import com.cyvotor.pablo.PicassoApplicationSetters;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;
import com.cyvotor.pablo.analytics.events.FacebookEventSender;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.error.AlertErrorHandlerFactory;
import com.cyvotor.pablo.error.ErrorHandlerHub;
import com.cyvotor.pablo.error.ErrorHandlerHubFactory;
import com.cyvotor.pablo.error.LogErrorHandlerFactory;
import com.cyvotor.pablo.error.ToastErrorHandlerFactory;
import com.cyvotor.pablo.di.database.BillingManagerFactory;
import com.cyvotor.pablo.di.database.AccountBOFactory;
import com.cyvotor.pablo.di.database.AchievementCollectorFactory;
import com.cyvotor.pablo.di.database.AdmobRepositoryFactory;
import com.cyvotor.pablo.di.database.ApiHelperFactory;
import com.cyvotor.pablo.di.database.BillingRepositoryFactory;
import com.cyvotor.pablo.di.database.ItemProductRepositoryFactory;
import com.cyvotor.pablo.di.database.PixelationRepositoryFactory;
import com.cyvotor.pablo.injection.network.NetworkClientFactory;
import com.cyvotor.pablo.network.push.PicassoFirebaseInstanceIDService;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory2;
import com.cyvotor.pablo.presentation.backup.BackupViewModelFactory;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModelFactory;
import com.cyvotor.pablo.presentation.banner.BannerViewModelFactory;
import com.cyvotor.pablo.presentation.category.CategoryViewModelFactory;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModelFactory;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel_Factory;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelInjectFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel_Factory2;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModelFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelFactory2;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel_Factory2;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModelProviderFactory;
import com.cyvotor.pablo.presentation.login.LoginViewModelFactory;
import com.cyvotor.pablo.presentation.mission.AchievementViewModelFactory2;
import com.cyvotor.pablo.presentation.more.MoreViewModelCreator;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelFactory;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModel_Factory;
import com.cyvotor.pablo.presentation.product.ProductViewModel_Factory;
import com.cyvotor.pablo.presentation.publish.PublishViewModelInjector_Factory;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModelFactory;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModelFactory;
import com.cyvotor.pablo.presentation.recommend.RecommendViewModel_Factory;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel_Factory;
import com.cyvotor.pablo.presentation.review.ReviewViewModelFactory;
import com.cyvotor.pablo.presentation.store.StoreViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModelFactory;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModelFactory;
import com.cyvotor.pablo.recovery.RecoveryViewModelFactoryBuilder;
import com.cyvotor.pablo.viewmodel.ArtworkViewModelFactory;
import com.cyvotor.pablo.viewmodel.ImportViewModelFactory;
import com.cyvotor.pablo.viewmodel.MainViewModelFactory;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModelFactory;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModelInjector;
import com.cyvotor.pablo.viewmodel.PixelationViewModelFactory;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModelFactory;
import com.cyvotor.pablo.viewmodel.SettingViewModelFactory;
import com.cyvotor.pablo.viewmodel.ViewModelFactoryProvider;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.SplashDialogFragmentActivity;
import com.cyvotor.pablo.UnlimitedPreviewActivity;
import com.cyvotor.pablo.common.CouponEndDialogFragment;
import com.cyvotor.pablo.common.TutorialCouponEndDialogFragment;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.EasyModeFragment;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.fragment.Pixel2dFragment;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.fragment.ProfileImageCropFragment;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragment;
import com.cyvotor.pablo.fragment.TutorialCompleteFragment;
import com.cyvotor.pablo.fragment.TutorialPixelFragment;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragment;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment;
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
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragment;
import com.cyvotor.pablo.presentation.login.CouponLoginFragment;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.login.LoginFragment;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.more.MoreFragment;
import com.cyvotor.pablo.presentation.pixel2d.AutoPlayDialogFragment;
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
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import java.util.Collections;
import com.cyvotor.pablo.di.auth.SnsAuthFactory;
import com.cyvotor.pablo.di.auth.UserApiFactory;
import com.cyvotor.pablo.di.database.AppDatabaseFactory;
import com.cyvotor.pablo.injection.network.ApiFactory;
import com.cyvotor.pablo.injection.network.CombinedSourceFactory;
import com.cyvotor.pablo.injection.network.LocalSourceFactory;
import com.cyvotor.pablo.injection.network.RepositoryFactory;
import com.cyvotor.pablo.injection.network.SessionFactory;
import com.cyvotor.pablo.injection.network.UserSourceFactory;
import com.cyvotor.pablo.fragment.HomeBannerFragmentInjector;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragmentInjector;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragmentInjector;
import com.cyvotor.pablo.pixel3d.receiver.ReceiverInjector;
import com.cyvotor.pablo.presentation.backup.SimpleBackupFragmentInjector;
import com.cyvotor.pablo.presentation.backup.SimpleBackupViewModelProvider;
import com.cyvotor.pablo.presentation.easydebug.EasyColorDebugFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragmentInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModelFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragmentInjector;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragmentMembersInjector;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dMembersInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelDaggerFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationPublishViewModelFactory;
import com.cyvotor.pablo.presentation.review.ReviewDialogFragmentInjector;
import com.cyvotor.pablo.presentation.review.ReviewFragmentViewModelFactory;
import com.cyvotor.pablo.recovery.RecoveryDialogFragmentInjector;
import com.cyvotor.pablo.recovery.RecoveryViewModelFactory;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector;
import com.cyvotor.pablo.presentation.banner.BannerViewModelProvider;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelProviderFactory;
import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment_MembersInjector;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment_MembersInjector;
import com.cyvotor.pablo.presentation.publishprocess.GalleryRecentViewModelProvider;
import com.cyvotor.pablo.presentation.publishprocess.PublishSelectFragmentInjector;
import com.cyvotor.pablo.presentation.publishprocess.PublishTagFragmentInjector;
import com.cyvotor.pablo.Dispatch3dActivityInjector;
import com.cyvotor.pablo.common.CouponEndDialogInjector;
import com.cyvotor.pablo.common.TutorialCouponInjector;
import com.cyvotor.pablo.fragment.TutorialCompleteFragmentInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityInjector;
import com.cyvotor.pablo.presentation.category.CategoryActivityViewModelFactory;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelFactory;
import com.cyvotor.pablo.presentation.coupon.CouponViewModelSharedFactory;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelFactory2;
import com.cyvotor.pablo.presentation.pixelation.PixelationListViewModelProviderFactory;
import com.cyvotor.pablo.presentation.pixelation.PublishViewModelFactory2;
import com.cyvotor.pablo.presentation.pixelation.ReplayFragmentInjector;
import com.cyvotor.pablo.presentation.pixelation.ReplayViewModelFactory;
import com.cyvotor.pablo.presentation.publish.PublishViewModelProvider_Factory;
import com.cyvotor.pablo.presentation.publish.ShareListFragmentInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragmentInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeV2DialogFragmentInjector;
import com.cyvotor.pablo.presentation.subscribe.SubscribeViewModelProviderFactory;
import com.cyvotor.pablo.presentation.subscribe.SubscribeViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.Pixel2dViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragmentInjector;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel_Factory;
import com.cyvotor.pablo.presentation.tutorial.TutorialViewModel_Factory;
import com.cyvotor.pablo.fragment.ImportFragmentViewModelFactory;
import com.cyvotor.pablo.fragment.ImportViewModelFactory2;
import com.cyvotor.pablo.fragment.SubscribeViewModelFactory2;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory3;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelFactory4;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelFactory4;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelInjector;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandlerFactory;
import com.cyvotor.pablo.presentation.login.CouponLoginSnsAuthFactory;
import com.cyvotor.pablo.presentation.login.CouponLoginViewModelFactory;
import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogInjector;
import com.cyvotor.pablo.snsauth.SnsAuthFragment;
import com.cyvotor.pablo.snsauth.SnsAuthFragmentInjector;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelProvider;
import com.cyvotor.pablo.pixel2d.PixelActivityInjector;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayViewModelModule;
import com.cyvotor.pablo.pixel3d.Pixel3dViewModelModule;
import com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivityInjector;
import com.cyvotor.pablo.presentation.login.LoginActivityInjector;
import com.cyvotor.pablo.presentation.product.ProductActivityInjector;

/**
 * Root component implementing PicassoApplicationSubcomponent. The Provider fields below are
 * written only while the component is being constructed, and every nested class except
 * ApplicationComponentBuilder is a non-static inner class. Each subcomponent therefore reads those
 * fields from the enclosing component, through AppComponentImpl.this or an unqualified name,
 * instead of holding its own copies. The constructor is private, so a component can only be
 * obtained through builder().
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {

  /**
   * Per-injection subcomponent for GalleryCreatorSortOptionDialogFragment. It keeps the seeded
   * fragment so that getViewModel can pass it as the owner. It fills three members: the child
   * fragment injector, the creator view model and the helper taken from the toaster provider.
   */
  private final class GalleryCreatorSortOptionDialogFragmentSubcomponentImpl implements GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder {
    /**
     * The fragment passed to the builder's seedInstance. It is used only as the owner argument
     * when the view model is resolved.
     */
    private final GalleryCreatorSortOptionDialogFragment seedInstance;

    /**
     * Reached only from GalleryCreatorSortOptionDialogFragmentSubcomponentBuilder.build, which has
     * already rejected a missing fragment, so seedInstance is not null when this runs.
     */
    private GalleryCreatorSortOptionDialogFragmentSubcomponentImpl(GalleryCreatorSortOptionDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Resolves the view model at inject time by handing the seeded fragment and the component's
     * ViewModelFactory to GalleryCreatorViewModel_Factory. viewModelFactoryProvider is a
     * DoubleCheck, so every call sees the same ViewModelFactory object, whichever fragment is
     * passed.
     */
    private GalleryCreatorViewModel getViewModel() {
      return GalleryCreatorViewModel_Factory.provideViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Entry point of the subcomponent. It delegates to the private helper and drops the returned
     * reference, because the caller already holds the fragment.
     */
    @Override
    public void inject(GalleryCreatorSortOptionDialogFragment fragment) {
      injectGalleryCreatorSortOptionDialogFragment(fragment);
    }

    /**
     * Sets members in a fixed order: child fragment injector, then view model, then helper. The
     * argument and seedInstance are normally the same object, because dagger-android seeds the
     * builder with the instance it then injects.
     */
    private GalleryCreatorSortOptionDialogFragment injectGalleryCreatorSortOptionDialogFragment(
        GalleryCreatorSortOptionDialogFragment instance) {
      // supportFragmentInjector() builds a new DispatchingAndroidInjector over a newly built class
      // map on each call. Each injected dialog therefore gets its own dispatcher for its child
      // fragments instead of a shared one.
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      GalleryCreatorSortOptionDialogFragment_MembersInjector.setViewModel(instance, getViewModel());
      // The helper comes from errorToasterProvider, so that field must also be assigned before the
      // first inject.
      GalleryCreatorSortOptionDialogFragment_MembersInjector.setHelper(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Per-injection subcomponent for GalleryMyItemMoreDialogFragment. Its injection sets three
   * members, the publish view model, the toaster and the alerter, and makes no call to a
   * child-fragment injector setter.
   */
  private final class GalleryMyItemMoreDialogFragmentSubcomponentImpl implements GalleryMyItemMoreDialogFragmentInjectorModule.Builder {
    /**
     * The seeded dialog. getPublishViewModel passes it as the owner.
     */
    private final GalleryMyItemMoreDialogFragment seedInstance;

    private GalleryMyItemMoreDialogFragmentSubcomponentImpl(GalleryMyItemMoreDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Asks PublishViewModelFactory for a PublishViewModel, passing the seeded dialog and the
     * shared ViewModelFactory. The call happens during injection, not when the subcomponent is
     * built.
     */
    private PublishViewModel getPublishViewModel() {
      return PublishViewModelFactory.providePublishViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Delegates to the private helper. Its return value is not needed here.
     */
    @Override
    public void inject(GalleryMyItemMoreDialogFragment fragment) {
      injectGalleryMyItemMoreDialogFragment(fragment);
    }

    private GalleryMyItemMoreDialogFragment injectGalleryMyItemMoreDialogFragment(
        GalleryMyItemMoreDialogFragment instance) {
      GalleryMyItemMoreDialogFragmentMembersInjector.injectViewModel(instance, getPublishViewModel());
      // Both this member and the one below come from application-level providers, so
      // errorToasterProvider and errorAlerterProvider must be assigned before the first inject.
      GalleryMyItemMoreDialogFragmentMembersInjector.injectToaster(instance, errorToasterProvider.get());
      GalleryMyItemMoreDialogFragmentMembersInjector.injectAlerter(instance, errorAlerterProvider.get());
      return instance;
    }
  }

  /**
   * Builder that galleryMyItemMoreDialogFragmentBuilderProvider creates anew on every get(). It
   * holds the dialog between seedInstance and build, so each builder carries the state of one
   * injection only.
   */
  private final class GalleryMyItemMoreDialogFragmentInject_GalleryMyItemMoreDialogFragmentSubcomponent_Builder extends GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder {
    private GalleryMyItemMoreDialogFragment seedInstance;

    @Override
    public void seedInstance(GalleryMyItemMoreDialogFragment fragment) {
      // Preconditions.checkNotNull throws NullPointerException for a null dialog, so null is never
      // stored here.
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryMyItemMoreDialogFragmentInjectorModule.Builder build() {
      // If seedInstance was never called, the field is still null and checkBuilderRequirement
      // throws IllegalStateException naming GalleryMyItemMoreDialogFragment. Otherwise a new
      // subcomponent wraps the dialog.
      Preconditions.checkBuilderRequirement(seedInstance, GalleryMyItemMoreDialogFragment.class);
      return new GalleryMyItemMoreDialogFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for GalleryRecentFragment. build wraps the seeded fragment in
   * GalleryRecentFragmentSubcomponentImpl, which is declared much further down in this class.
   */
  private final class GalleryRecentFragmentInjector_ContributeGalleryRecentFragment$app_release_GalleryRecentFragmentSubcomponent_Builder extends GalleryRecentFragmentInjectorModule.Builder.BaseBuilder {
    private GalleryRecentFragment seedInstance;

    @Override
    public void seedInstance(GalleryRecentFragment fragment) {
      // A null fragment throws NullPointerException here instead of failing later during
      // injection.
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryRecentFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException if no fragment was seeded. Otherwise it returns a
      // subcomponent that resolves five members plus the child dispatcher for this fragment.
      Preconditions.checkBuilderRequirement(seedInstance, GalleryRecentFragment.class);
      return new GalleryRecentFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for GalleryPopularFragment. It is a new object per injection, because its provider
   * constructs one on every get().
   */
  private final class GalleryPopularFragmentInject_ContributeGalleryPopularFragment$app_release_GalleryPopularFragmentSubcomponent_Builder extends GalleryPopularFragmentInjectorModule.Builder.BaseBuilder {
    private GalleryPopularFragment seedInstance;

    @Override
    public void seedInstance(GalleryPopularFragment fragment) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public GalleryPopularFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException when seedInstance was skipped. Otherwise it builds
      // GalleryPopularFragmentSubcomponentImpl around the seeded fragment.
      Preconditions.checkBuilderRequirement(seedInstance, GalleryPopularFragment.class);
      return new GalleryPopularFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for GalleryFragment. It injects only the child fragment injector and the overall
   * gallery view model.
   */
  private final class GalleryFragmentSubcomponentImpl implements GalleryFragmentInjectorModule.Builder {
    /**
     * Owner passed to the overall view model factory.
     */
    private final GalleryFragment seedInstance;

    private GalleryFragmentSubcomponentImpl(GalleryFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * GalleryOverallViewModel_Factory3 pairs the seeded fragment with the shared ViewModelFactory.
     * The same view model class is reached through other factory classes elsewhere:
     * GalleryOverallViewModel_Factory for the popular tab, GalleryOverallViewModel_Factory2 for
     * the recent tab, and GalleryViewModels for GalleryCreatorActivity. Each of them passes its
     * own owner.
     */
    private GalleryOverallViewModel getGalleryOverallViewModel() {
      return GalleryOverallViewModel_Factory3.provideViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryFragment fragment) {
      injectGalleryFragment(fragment);
    }

    /**
     * Uses DaggerFragment_MembersInjector, the setter for plain fragments, for the child
     * dispatcher. The dialog fragments here use DaggerAppCompatDialogFragment_MembersInjector
     * instead.
     */
    private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      GalleryFragment_MembersInjector.setViewModel(instance, getGalleryOverallViewModel());
      return instance;
    }
  }

  /**
   * Builder for ImportFragment, registered in the injector map through
   * importFragmentBuilderProvider.
   */
  private final class ImportFragmentInjector_ImportFragmentSubcomponent_Builder extends ImportFragmentInjectorModule.Builder.BaseBuilder {
    private ImportFragment seedInstance;

    @Override
    public void seedInstance(ImportFragment fragment) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public ImportFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException if no fragment was seeded. Otherwise it builds
      // ImportFragmentSubcomponentImpl, which is declared near the end of the class.
      Preconditions.checkBuilderRequirement(seedInstance, ImportFragment.class);
      return new ImportFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Static because it must exist before any component does. The caller seeds the
   * PicassoApplication and then calls build. Together, the two checks below make the application a
   * required, non-null input.
   */
  private static final class ApplicationComponentBuilder extends PicassoApplicationSubcomponent.Builder {
    private PicassoApplication application;

    @Override
    public void seedInstance(PicassoApplication application) {
      // A null application throws NullPointerException immediately.
      this.application = Preconditions.checkNotNull(application);
    }

    @Override
    public PicassoApplicationSubcomponent build() {
      // Throws IllegalStateException if seedInstance was never called. Otherwise it constructs the
      // component, which wires every provider at once; DoubleCheck providers still create nothing
      // until their first get().
      Preconditions.checkBuilderRequirement(application, PicassoApplication.class);
      return new AppComponentImpl(application);
    }
  }

  /**
   * Returns a new ImportFragment builder per get(). It is registered under ImportFragment in
   * createInjectorMap.
   */
  private Provider<ImportFragmentInjectorModule.Builder.BaseBuilder> importFragmentBuilderProvider;
  /**
   * Wraps the application given to the builder. contextProvider and applicationProvider both read
   * through it, so all three hand out the same PicassoApplication object.
   */
  private Provider<PicassoApplication> picassoApplicationProvider;
  /**
   * The application typed as Context. Most repository and store factories take it as their first
   * input.
   */
  private Provider<Context> contextProvider;
  private Provider<AppDatabase> appDatabaseProvider;
  private Provider<SnsAuthManager> snsAuthManagerProvider;
  private Provider<UserApi> userApiProvider;
  /**
   * Not wrapped in DoubleCheck, so the component keeps no single instance of it. The cached
   * networkClients provider is built from it.
   */
  private Provider<ApiClient> apiClientProvider;
  private Provider<FileDownloader> downloaderProvider;
  /**
   * Same application object as contextProvider, typed as Application for the view model factories.
   */
  private Provider<Application> applicationProvider;
  private Provider<GalleryFragmentInjectorModule.Builder.BaseBuilder> galleryFragmentBuilderProvider;
  private Provider<GalleryPopularFragmentInjectorModule.Builder.BaseBuilder> galleryPopularFragmentBuilderProvider;
  private Provider<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder> galleryRecentFragmentBuilderProvider;
  private Provider<GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder> galleryMyItemMoreDialogFragmentBuilderProvider;
  private Provider<GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder> galleryCreatorSortOptionDialogFragmentBuilderProvider;
  private Provider<CollectionRepository> collectionRepositoryProvider;
  private Provider<PublishApi> publishApiProvider;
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
  private Provider<GifBitmapLoader> gifBitmapLoaderProvider;
  private Provider<Pixel2dViewModel> pixel2dViewModelProvider;
  private Provider<ReplayViewModel> replayViewModelProvider;
  private Provider<MoreViewModel> moreViewModelProvider;
  private Provider<AchievementViewModel> achievementViewModelProvider;
  private Provider<BackupViewModel> backupViewModelProvider;
  private Provider<CouponViewModel> couponViewModelProvider;
  private Provider<ArtworkViewModel> artworkViewModelProvider;
  private Provider<MissionApi> missionApiProvider;
  private Provider<AccountBO> accountBOProvider;
  private Provider<CouponApi> couponApiProvider;
  private Provider<AchievementCollector> achievementCollectorProvider;
  /**
   * Typed CouponConfig although named appState, and built by a factory that takes no inputs. It
   * feeds the pixel 2D and tutorial-complete view models, and also the tracker slot of
   * PixelMainActivity.
   */
  private Provider<CouponConfig> appStateProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<BackupApi> backupApiProvider;
  private Provider<SettingRepository> settingRepositoryProvider;
  private Provider<SettingViewModel> settingViewModelProvider;
  private Provider<LoginViewModel> loginViewModelProvider;
  private Provider<BillingManager> billingManagerProvider;
  /**
   * Typed PixelItemSorter although named billingRepository. It is built from
   * purchaseManagerProvider and feeds the product, purchase list and collection providers.
   */
  private Provider<PixelItemSorter> billingRepositoryProvider;
  private Provider<EasyModeViewModel> easyModeViewModelProvider;
  private Provider<SimpleBackupViewModel> simpleBackupViewModelProvider;
  private Provider<RecoveryViewModel> recoveryViewModelProvider;
  private Provider<UnlimitedPreviewViewModel> unlimitedPreviewViewModelProvider;
  private Provider<MusicPlayViewModel> musicPlayViewModelProvider;
  /**
   * Map from view model class to its provider, holding 41 entries. It is the only input of
   * viewModelFactoryProvider.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMapProvider;
  /**
   * Single ViewModelFactory shared by every subcomponent helper that resolves a view model for an
   * owner. It is assigned near the end of initializeProviders, after the map it wraps.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  /**
   * Toast-based error handler built on errorHandlerHubProvider. Many subcomponents read it at
   * inject time.
   */
  private Provider<ErrorToaster> errorToasterProvider;
  /**
   * Alert-based error handler built on the same hub as the toaster. It is read by the my-item-more
   * dialog and both image setting dialogs.
   */
  private Provider<ErrorAlerter> errorAlerterProvider;
  /**
   * Typed PixelationLastUse. It is built from the context and used by the pixelation and import
   * view models.
   */
  private Provider<PixelationLastUse> pixelationRepositoryProvider;
  private Provider<PixelationViewModel> pixelationViewModelProvider;
  private Provider<ImportViewModel> importViewModelProvider;
  /**
   * Uncached source of PixelBridgeController objects for the 3D view model factories.
   * pixelBridgeController() builds its own controllers separately for direct member injection.
   */
  private Provider<PixelBridgeController> pixel3dLoaderProvider;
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
  private Provider<GalleryItemInfoDao> itemCacheDaoProvider;
  private Provider<GalleryItemListDao> listCacheDaoProvider;
  private Provider<GalleryApi> galleryApiProvider;
  private Provider<GalleryLikeViewModel> galleryLikeViewModelProvider;
  private Provider<PublishViewModel> publishViewModelProvider;
  private Provider<GalleryOverallViewModel> galleryOverallViewModelProvider;
  private Provider<GalleryPopularViewModel> galleryPopularViewModelProvider;
  private Provider<GalleryRecentViewModel> galleryRecentViewModelProvider;
  private Provider<GalleryCreatorViewModel> galleryCreatorViewModelProvider;
  private Provider<PublishProcessViewModel> publishProcessViewModelProvider;
  private Provider<ReviewViewModel> reviewViewModelProvider;
  /**
   * Typed EasyStateCache and cached, so the easy-mode view model provider and the EasyColorDebug
   * fragment share one instance.
   */
  private Provider<EasyStateCache> presentationHelperProvider;
    /**
     * Each activity builder provider in this group returns a new builder per get() and is
     * registered in createInjectorMap under its activity class.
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
     * One builder provider per fragment or dialog class, each returning a new builder per get().
     * Most builder types are named Builder.BaseBuilder, while the impl each one builds implements
     * the module's Builder type.
     */
    private Provider<SettingFragmentInjectorModule.Builder.BaseBuilder> settingFragmentInjector;
    private Provider<LoginFragmentInjectorModule.Builder.BaseBuilder> loginFragmentInjector;
    private Provider<RecommendFragmentInjectorModule.Builder.BaseBuilder> recommendFragmentInjector;
    private Provider<StoreFragmentInjectorModule.Builder.BaseBuilder> storeFragmentInjector;
    private Provider<PurchaseListFragmentInjectorModule.Builder.BaseBuilder> purchaseListFragmentInjector;
    private Provider<ProductFragmentInjectorModule.Builder.BaseBuilder> productFragmentInjector;
    private Provider<ProductInfoFragmentInjectorModule.Builder.BaseBuilder> productInfoFragmentInjector;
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
    private Provider<ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder> profileImageCropFragmentInjector;
    private Provider<Pixel3dInjectorModule.Builder.BaseBuilder> pixel3dInjector;
    private Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder> settingActivityInjector;
    private Provider<PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> pixelatedImageSettingDialogFragmentInjector;
    private Provider<SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> sharedImageSettingDialogFragmentInjector;
    private Provider<MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder> musicPlayDialogFragmentInjector;
    private Provider<Pixel2dInjectorModule.Builder.BaseBuilder> autoPlayDialogFragmentInjector;
    private Provider<ReviewDialogFragmentInjectorModule.Builder.BaseBuilder> reviewDialogFragmentInjector;
    private Provider<EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder> easyColorDebugFragmentInjector;
    private Provider<RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder> recoveryDialogFragmentInjector;
    private Provider<SimpleBackupFragmentInjectorModule.Builder.BaseBuilder> simpleBackupFragmentInjector;
    private Provider<UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder> unlimitedPreviewFragmentInjector;
    private Provider<SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder> subscriptionMainBannerFragmentInjector;
    /**
     * Builder provider registered for Pixel3dBridgeReceiver. It shares the same map as the
     * activity and fragment builders.
     */
    private Provider<Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder> pixel3dBridgeReceiverInjector;
    /**
     * Builder provider registered for PicassoFirebaseInstanceIDService. The subcomponent it leads
     * to injects nothing.
     */
    private Provider<PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder> picassoFirebaseInstanceIdServiceInjector;
    private Provider<Pixel3dAltInjectorModule.Builder.BaseBuilder> pixel3dSecondaryInjector;
    private Provider<CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder> couponLoginFragmentInjector;
    private Provider<BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder> bannerDialogFragmentInjector;


    /**
     * Builder provider for LoginActivity, whose subcomponent adds the login view model on top of
     * the two fragment dispatchers.
     */
    private Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder> loginActivityInjector;
  /**
   * From here on the fields spell out javax.inject.Provider in full. This is the same type as the
   * imported Provider used above.
   */
  private javax.inject.Provider<HomeBannerFragmentInjectorModule.Builder.BaseBuilder> homeBannerFragmentInjector;
  private javax.inject.Provider<SnsAuthInjectorModule.Builder.BaseBuilder> snsAuthInjector;
  private javax.inject.Provider<SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder> subscribeDialogFragmentInjector;
  private javax.inject.Provider<PixelMainActivityModule.Subcomponent.SubcomponentBuilder> pixelMainActivityInjector;
  private javax.inject.Provider<StoreActivityModule.Subcomponent.SubcomponentBuilder> storeActivityInjector;
  private javax.inject.Provider<PurchaseListActivityModule.Subcomponent.SubcomponentBuilder> purchaseListActivityInjector;
  private javax.inject.Provider<ProductActivityModule.Subcomponent.SubcomponentBuilder> productActivityInjector;
  private javax.inject.Provider<CategoryActivityInjectorModule.Builder.BaseBuilder> categoryActivityInjector;
  private javax.inject.Provider<CategoryListActivityInjectorModule.Builder.BaseBuilder> categoryListActivityInjector;
  private javax.inject.Provider<CollectionListActivityInjectorModule.Builder.BaseBuilder> collectionListActivityInjector;
  private javax.inject.Provider<PixelActivityModule.Subcomponent.SubcomponentBuilder> pixelActivityInjector;
  private javax.inject.Provider<TutorialPixelActivityModule.Subcomponent.SubcomponentBuilder> tutorialPixelActivityInjector;
  private javax.inject.Provider<ActivityBindingModule.AchievementActivitySubcomponent.Builder> achievementActivityInjector;
  private javax.inject.Provider<SubscribeV2DialogFragmentInjectorModule.Builder.BaseBuilder> subscribeV2DialogFragmentInjector;
  private javax.inject.Provider<SubscribeFreeTrialDialogFragmentInjectorModule.Builder.BaseBuilder> subscribeFreeTrialDialogFragmentInjector;
  private javax.inject.Provider<SplashDialogFragmentInjectorModule.Builder.BaseBuilder> splashDialogFragmentInjector;
  private javax.inject.Provider<TutorialCompleteFragmentInjectorModule.Builder.BaseBuilder> tutorialCompleteFragmentInjector;
  private javax.inject.Provider<PixelationReplayFragmentInjectorModule.Builder.BaseBuilder> pixelationReplayFragmentInjector;
  private javax.inject.Provider<PixelationListFragmentInjectorModule.Builder.BaseBuilder> pixelationListFragmentInjector;
  private javax.inject.Provider<PixelationAndShareFragmentInjectorModule.Builder.BaseBuilder> pixelationAndShareFragmentInjector;
  private javax.inject.Provider<CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent.Builder> couponEndDialogFragmentInjector;
  private javax.inject.Provider<TutorialCouponEndDialogFragmentInjectorModule.Builder.BaseBuilder> tutorialCouponEndDialogFragmentInjector;
  private javax.inject.Provider<ShareListFragmentInjectorModule.Builder.BaseBuilder> shareListFragmentInjector;
  private javax.inject.Provider<GalleryLikeFragmentInjectorModule.Builder.BaseBuilder> galleryLikeFragmentInjector;
  private javax.inject.Provider<PublishSelectFragmentInjectorModule.Builder.BaseBuilder> publishSelectFragmentInjector;
  private javax.inject.Provider<PublishTagFragmentInjectorModule.Builder.BaseBuilder> publishTagFragmentInjector;
  private javax.inject.Provider<GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder> galleryReportDialogFragmentInjector;
  private javax.inject.Provider<GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder> galleryRecentSortOptionDialogFragmentInjector;
  /**
   * Uncached, so apiClientProvider receives a new value from UserSourceFactory on each get().
   */
  private javax.inject.Provider<AuthRequestFactory> authRequestFactory;
  /**
   * Cached network client set. It is the only input of downloaderProvider.
   */
  private javax.inject.Provider<NetworkClients> networkClients;
  /**
   * Cached login state built from the context and snsAuthManagerProvider. Repositories, view
   * models and the API and header providers depend on it.
   */
  private Provider<LoginStore> loginStoreProvider;
  /**
   * Cached API access built from loginStoreProvider. It is passed, together with
   * requestHeadersProvider, to most remote repositories.
   */
  private Provider<ApiProvider> apiProvider;
  /**
   * Cached request headers built from loginStoreProvider. Besides feeding repositories, the
   * application receives this object through setApiClient.
   */
  private Provider<RequestHeaders> requestHeadersProvider;
  private Provider<AppsFlyerTracker> appsFlyerTrackerProvider;
  private Provider<AppsFlyerEventSender> appsFlyerEventSenderProvider;
  private Provider<ProductRepository> productRepositoryProvider;
  /**
   * Typed AdsTimestamps although named admob. Dispatch3dActivity, Pixel3dBridgeReceiver and
   * several view model and repository factories read it.
   */
  private Provider<AdsTimestamps> admobRepositoryProvider;
  private Provider<ItemCollectionRepository> itemCollectionRepositoryProvider;
  private Provider<SyncManager> syncManagerProvider;
  private Provider<PublishRepository> publishRepositoryProvider;
  private Provider<MessageQueue> messageQueueProvider;
  private Provider<FacebookEventSender> facebookEventSenderProvider;
  private Provider<AchievementTracker> achievementTrackerProvider;
  private Provider<MissionRepository> missionRepositoryProvider;
  private Provider<EventLogger> eventLoggerProvider;
  private Provider<AdvantageManager> advantageManagerProvider;
  private Provider<CouponBO> couponBOProvider;
  private Provider<AdManager> adManagerProvider;
  /**
   * Shared hub behind the logger, alerter and toaster providers.
   */
  private Provider<ErrorHandlerHub> errorHandlerHubProvider;
  private Provider<ErrorLogger> errorLoggerProvider;
  private Provider<SubscriptionBO> subscriptionBoProvider;
  private Provider<ToggleSettingsStore> toggleSettingsStoreProvider;
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<SectionStore> sectionStoreProvider;
  /**
   * Cached purchase manager built from the billing manager, subscription and coupon objects. Two
   * further cached providers are derived from it.
   */
  private Provider<PurchaseManager> purchaseManagerProvider;
  private Provider<PixelItemRepository> pixelItemRepositoryProvider;
  private Provider<BannerRepository> bannerRepositoryProvider;
  private Provider<StatTracker> statTrackerProvider;
  private Provider<ItemProductRepository> itemProductRepositoryProvider;
  /**
   * Cached GIF frame loader built on downloaderProvider. The gallery, pixelation list and share
   * list injections read it.
   */
  private Provider<GifFrameLoader> gifFrameLoaderProvider;
  /**
   * Cached gallery repository that combines API access, request headers and three in-memory DAOs.
   */
  private Provider<GalleryRepository> galleryRepositoryProvider;

    /**
     * Runs initBindings before initializeProviders. The second pass hands contextProvider,
     * appDatabaseProvider, apiProvider, requestHeadersProvider, loginStoreProvider,
     * snsAuthManagerProvider and networkClients to factories, and a factory given a field that is
     * still null would keep that null.
     */
    private AppComponentImpl(PicassoApplication application) {
        initBindings(application);
        initializeProviders(application);
    }

    /**
     * Returns a new builder each time. The caller must seed the application before build, or build
     * throws IllegalStateException.
     */
    public static PicassoApplicationSubcomponent.Builder builder() {
        return new ApplicationComponentBuilder();
    }

    /**
     * Builds, on every call, a map from each injectable class to the provider of its builder. It
     * registers 90 classes, matching the size hint. The raw Map cast is needed because the builder
     * providers have unrelated types. For a class missing here, dagger-android's dispatcher finds
     * no factory and inject throws IllegalArgumentException.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorMap() {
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
                .put(ImportFragment.class, importFragmentBuilderProvider)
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
                .put(GalleryFragment.class, galleryFragmentBuilderProvider)
                .put(GalleryPopularFragment.class, galleryPopularFragmentBuilderProvider)
                .put(GalleryRecentFragment.class, galleryRecentFragmentBuilderProvider)
                .put(GalleryLikeFragment.class, galleryLikeFragmentInjector)
                .put(PublishSelectFragment.class, publishSelectFragmentInjector)
                .put(PublishTagFragment.class, publishTagFragmentInjector)
                .put(GalleryReportDialogFragment.class, galleryReportDialogFragmentInjector)
                .put(GalleryMyItemMoreDialogFragment.class, galleryMyItemMoreDialogFragmentBuilderProvider)
                .put(GalleryRecentSortOptionDialogFragment.class, galleryRecentSortOptionDialogFragmentInjector)
                .put(GalleryCreatorSortOptionDialogFragment.class, galleryCreatorSortOptionDialogFragmentBuilderProvider)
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
     * Each of the six dispatchers below is built over the same full map, so every kind of Android
     * object shares one lookup table. The empty second map adds no string-keyed entries.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Called by almost every subcomponent's inject method. Each injected activity or fragment
     * therefore receives a new child-fragment dispatcher over a newly built map.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Builds a SubscribeViewModel from the application and member-injects it, bypassing
     * viewModelFactoryProvider, so each call yields a new object with no owner. The settings
     * fragment, the crop fragment and the tutorial pixel activity reach this method, the fragments
     * because they define no subscribeViewModel() of their own.
     */
    private SubscribeViewModel subscribeViewModel() {
        return injectSubscribeViewModel(SubscribeViewModelFactory.newInstance(applicationProvider.get()));
    }

    /**
     * Direct construction plus member injection, reached only from TutorialPixelActivity.
     * PixelActivity gets its EasyModeViewModel through the view model factory instead.
     */
    private EasyModeViewModel easyModeViewModel() {
        return injectEasyModeViewModel(EasyModeViewModelFactory.provideEasyModeViewModel(applicationProvider.get()));
    }

    /**
     * Creates a new PixelBridgeController on every call from the cached context, billing manager
     * and purchase manager. Pixel3dProcessActivity, Pixel3dReplayFragment and
     * AutoPlayDialogFragment each get their own controller this way.
     */
    private PixelBridgeController pixelBridgeController() {
        return PixelModuleFactory.providePixelRenderer(
                contextProvider.get(), billingManagerProvider.get(), purchaseManagerProvider.get());
    }

    /**
     * Direct construction and member injection. The 2D, easy-mode and tutorial pixel fragment
     * subcomponents call it and each get a fresh MusicPlayViewModel. Pixel3dProcessActivity
     * defines its own factory-based helper instead.
     */
    private MusicPlayViewModel musicPlayViewModel() {
        return injectMusicPlayViewModel(MusicPlayViewModelFactory.createMusicPlayViewModel(applicationProvider.get()));
    }

    /**
     * Builder for AchievementFragment. build wraps the fragment in AchievementSubcomponentImpl,
     * which is declared further down.
     */
    private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {

        private AchievementFragment achievementFragment;

        @Override
        public void seedInstance(AchievementFragment instance) {
            // Null is rejected with NullPointerException.
            this.achievementFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
            // Throws IllegalStateException if no fragment was seeded.
            Preconditions.checkBuilderRequirement(achievementFragment, AchievementFragment.class);
            return new AchievementSubcomponentImpl(achievementFragment);
        }
    }
  // Registers the injector builders and the application-wide providers.
  private void initBindings(PicassoApplication application) {this.settingActivityInjector = new javax.inject.Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder>() {
      // Like every provider in this method, get() returns a brand-new builder on each call, so
      // builder state never carries over from one injection to the next. Apart from the Provider
      // objects, nothing is constructed here.
      @Override
      public SettingActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new SettingActivitySubcomponentBuilder();
      }};
      this.loginActivityInjector = new javax.inject.Provider<LoginActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public LoginActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new LoginActivitySubcomponentBuilder();
      }};
      this.pixelMainActivityInjector = new javax.inject.Provider<PixelMainActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PixelMainActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PixelMainActivitySubcomponentBuilder();
      }};
      this.storeActivityInjector = new javax.inject.Provider<StoreActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public StoreActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new StoreActivitySubcomponentBuilder();
      }};
      this.purchaseListActivityInjector = new javax.inject.Provider<PurchaseListActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PurchaseListActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PurchaseListActivitySubcomponentBuilder();
      }};
      this.productActivityInjector = new javax.inject.Provider<ProductActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public ProductActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new ProductActivitySubcomponentBuilder();
      }};
      this.categoryActivityInjector = new javax.inject.Provider<CategoryActivityInjectorModule.Builder.BaseBuilder>() {
      @Override
      public CategoryActivityInjectorModule.Builder.BaseBuilder get() {
        return new CategoryActivitySubcomponentBuilder();
      }};
      this.categoryListActivityInjector = new javax.inject.Provider<CategoryListActivityInjectorModule.Builder.BaseBuilder>() {
      @Override
      public CategoryListActivityInjectorModule.Builder.BaseBuilder get() {
        return new CategoryListActivitySubcomponentBuilder();
      }};
      this.collectionListActivityInjector = new javax.inject.Provider<CollectionListActivityInjectorModule.Builder.BaseBuilder>() {
      @Override
      public CollectionListActivityInjectorModule.Builder.BaseBuilder get() {
        return new CollectionListActivitySubcomponentBuilder();
      }};
      this.pixelActivityInjector = new javax.inject.Provider<PixelActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PixelActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PixelActivitySubcomponentBuilder();
      }};
      this.tutorialPixelActivityInjector = new javax.inject.Provider<TutorialPixelActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public TutorialPixelActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new TutorialPixelActivitySubcomponentBuilder();
      }};
      this.achievementActivityInjector = new javax.inject.Provider<ActivityBindingModule.AchievementActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule.AchievementActivitySubcomponent.Builder get() {
        return new AchievementActivitySubcomponentBuilder();
      }};
      // The 3D process activity builder leads to a subcomponent that sets six members, including a
      // freshly created bridge controller.
      this.pixel3dProcessActivityInjector = new javax.inject.Provider<Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new Pixel3dProcessActivitySubcomponentBuilder();
      }};
      this.dispatch3dActivityInjector = new javax.inject.Provider<Dispatch3dActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public Dispatch3dActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new Dispatch3dActivitySubcomponentBuilder();
      }};
      this.publishProcessActivityInjector = new javax.inject.Provider<PublishProcessActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PublishProcessActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PublishProcessActivitySubcomponentBuilder();
      }};
      this.schemeLauncherActivityInjector = new javax.inject.Provider<SchemeLauncherActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public SchemeLauncherActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new SchemeLauncherActivitySubcomponentBuilder();
      }};
      this.easyDebugActivityInjector = new javax.inject.Provider<EasyDebugActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public EasyDebugActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new EasyDebugActivitySubcomponentBuilder();
      }};
      this.recoveryActivityInjector = new javax.inject.Provider<RecoveryActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public RecoveryActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new RecoveryActivitySubcomponentBuilder();
      }};
      this.promotionInputActivityInjector = new javax.inject.Provider<PromotionInputActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PromotionInputActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PromotionInputActivitySubcomponentBuilder();
      }};
      this.profileSettingActivityInjector = new javax.inject.Provider<ProfileSettingActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public ProfileSettingActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new ProfileSettingActivitySubcomponentBuilder();
      }};
      this.galleryCreatorActivityInjector = new javax.inject.Provider<GalleryCreatorActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public GalleryCreatorActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new GalleryCreatorActivitySubcomponentBuilder();
      }};
      this.pixelationActivityInjector = new javax.inject.Provider<PixelationActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PixelationActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new PixelationActivitySubcomponentBuilder();
      }};
      this.weeklyBestActivityInjector = new javax.inject.Provider<WeeklyBestActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public WeeklyBestActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new WeeklyBestActivitySubcomponentBuilder();
      }};
      this.recommendedItemsActivityInjector = new javax.inject.Provider<RecommendedItemsActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public RecommendedItemsActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new RecommendedItemsActivitySubcomponentBuilder();
      }};
      this.unlimitedPreviewActivityInjector = new javax.inject.Provider<UnlimitedPreviewActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public UnlimitedPreviewActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new UnlimitedPreviewActivitySubcomponentBuilder();
      }};
      this.splashDialogFragmentActivityInjector = new javax.inject.Provider<SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new SplashDialogFragmentActivitySubcomponentBuilder();
      }};
      // The fragment builder providers start here. Each one pairs with a key of the same fragment
      // class in createInjectorMap.
      this.settingFragmentInjector = new javax.inject.Provider<SettingFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SettingFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SettingFragmentSubcomponentBuilder();
      }};
      this.loginFragmentInjector = new javax.inject.Provider<LoginFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public LoginFragmentInjectorModule.Builder.BaseBuilder get() {
        return new LoginFragmentSubcomponentBuilder();
      }};
      this.recommendFragmentInjector = new javax.inject.Provider<RecommendFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public RecommendFragmentInjectorModule.Builder.BaseBuilder get() {
        return new RecommendFragmentSubcomponentBuilder();
      }};
      this.storeFragmentInjector = new javax.inject.Provider<StoreFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public StoreFragmentInjectorModule.Builder.BaseBuilder get() {
        return new StoreFragmentSubcomponentBuilder();
      }};
      this.purchaseListFragmentInjector = new javax.inject.Provider<PurchaseListFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PurchaseListFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PurchaseListFragmentSubcomponentBuilder();
      }};
      this.productFragmentInjector = new javax.inject.Provider<ProductFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ProductFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ProductFragmentSubcomponentBuilder();
      }};
      this.productInfoFragmentInjector = new javax.inject.Provider<ProductInfoFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ProductInfoFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ProductInfoFragmentSubcomponentBuilder();
      }};
      this.categoryFragmentInjector = new javax.inject.Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder>() {
      @Override
      public CategoryFragmentModule.CategoryFragmentSubcomponent.Builder get() {
        return new CategoryFragmentSubcomponentBuilder();
      }};
      this.categoryInfoFragmentInjector = new javax.inject.Provider<CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder>() {
      @Override
      public CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder get() {
        return new CategoryInfoFragmentSubcomponentBuilder();
      }};
      this.categoryListFragmentInjector = new javax.inject.Provider<CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder>() {
      @Override
      public CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder get() {
        return new CategoryListFragmentSubcomponentBuilder();
      }};
      this.collectionListFragmentInjector = new javax.inject.Provider<CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder>() {
      @Override
      public CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder get() {
        return new CollectionListFragmentSubcomponentBuilder();
      }};
      this.pixel2dFragmentInjector = new javax.inject.Provider<Pixel2dFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public Pixel2dFragmentInjectorModule.Builder.BaseBuilder get() {
        return new Pixel2dFragmentSubcomponentBuilder();
      }};
      this.easyModeFragmentInjector = new javax.inject.Provider<EasyModeFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public EasyModeFragmentInjectorModule.Builder.BaseBuilder get() {
        return new EasyModeSubcomponentBuilder();
      }};
      // The builder class name does not follow the pattern of the others, but it still builds
      // TutorialPixelSubcomponentImpl for TutorialPixelFragment.
      this.tutorialPixelFragmentInjector = new javax.inject.Provider<TutorialPixelFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public TutorialPixelFragmentInjectorModule.Builder.BaseBuilder get() {
        return new TutorialPixelFragmentInjectorModuleBuilderBaseBuilder();
      }};
      this.pixelReplayFragmentInjector = new javax.inject.Provider<PixelReplayFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelReplayFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelReplaySubcomponentBuilder();
      }};
      this.moreFragmentInjector = new javax.inject.Provider<MoreFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public MoreFragmentInjectorModule.Builder.BaseBuilder get() {
        return new MoreSubcomponentBuilder();
      }};
      this.achievementFragmentInjector = new javax.inject.Provider<AchievementFragmentModule.AchievementFragmentSubcomponent.Builder>() {
      @Override
      public AchievementFragmentModule.AchievementFragmentSubcomponent.Builder get() {
        return new AchievementFragmentSubcomponentBuilder();
      }};
      this.backupFragmentInjector = new javax.inject.Provider<BackupFragmentModule.BackupFragmentSubcomponent.Builder>() {
      @Override
      public BackupFragmentModule.BackupFragmentSubcomponent.Builder get() {
        return new BackupFragmentSubcomponentBuilder();
      }};
      this.couponDialogFragmentInjector = new javax.inject.Provider<CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder>() {
      @Override
      public CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder get() {
        return new CouponSubcomponentBuilder();
      }};
      this.freeOrUnlimitedHomeFragmentInjector = new javax.inject.Provider<FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder get() {
        return new FreeOrUnlimitedHomeSubcomponentBuilder();
      }};
      this.myItemGridFragmentInjector = new javax.inject.Provider<MyItemGridFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public MyItemGridFragmentInjectorModule.Builder.BaseBuilder get() {
        return new MyItemGridFragmentSubcomponentBuilder();
      }};
      this.pixelationFragmentInjector = new javax.inject.Provider<PixelationFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelationFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelationFragmentSubcomponentBuilder();
      }};
      this.cropFragmentInjector = new javax.inject.Provider<CropFragmentModule.CropFragmentSubcomponent.Builder>() {
      @Override
      public CropFragmentModule.CropFragmentSubcomponent.Builder get() {
        return new CropFragmentSubcomponentBuilder();
      }};
      // Provider for the ImportFragment builder, whose class is declared near the top of the
      // component.
      this.importFragmentBuilderProvider = new javax.inject.Provider<ImportFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ImportFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ImportFragmentInjector_ImportFragmentSubcomponent_Builder();
      }};
      this.profileImageCropFragmentInjector = new javax.inject.Provider<ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ProfileImageCropFragmentSubcomponentBuilder();
      }};
      this.pixel3dInjector = new javax.inject.Provider<Pixel3dInjectorModule.Builder.BaseBuilder>() {
      @Override
      public Pixel3dInjectorModule.Builder.BaseBuilder get() {
        return new Pixel3dFragmentSubcomponentBuilder();
      }};
      // Named secondary. Its builder seeds a Pixel3dReplayFragment and is registered under that
      // fragment class.
      this.pixel3dSecondaryInjector = new javax.inject.Provider<Pixel3dAltInjectorModule.Builder.BaseBuilder>() {
      @Override
      public Pixel3dAltInjectorModule.Builder.BaseBuilder get() {
        return new Pixel3dActivitySubcomponentBuilder();
      }};
      this.couponLoginFragmentInjector = new javax.inject.Provider<CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder>() {
      @Override
      public CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder get() {
        return new CouponLoginFragmentSubcomponentBuilder();
      }};
      this.bannerDialogFragmentInjector = new javax.inject.Provider<BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder>() {
      @Override
      public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder get() {
        return new BannerSubcomponentBuilder();
      }};
      this.homeBannerFragmentInjector = new javax.inject.Provider<HomeBannerFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public HomeBannerFragmentInjectorModule.Builder.BaseBuilder get() {
        return new HomeBannerFragmentSubcomponentBuilder();
      }};
      // Its builder seeds a SnsAuthFragment, despite the activity in the builder's name.
      this.snsAuthInjector = new javax.inject.Provider<SnsAuthInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SnsAuthInjectorModule.Builder.BaseBuilder get() {
        return new SnsAuthActivitySubcomponentBuilder();
      }};
      this.subscribeDialogFragmentInjector = new javax.inject.Provider<SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SubscribeDialogFragmentSubcomponentBuilder();
      }};
      this.subscribeV2DialogFragmentInjector = new javax.inject.Provider<SubscribeV2DialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SubscribeV2DialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SubscribeV2SubcomponentBuilder();
      }};
      this.subscribeFreeTrialDialogFragmentInjector = new javax.inject.Provider<SubscribeFreeTrialDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SubscribeFreeTrialDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SubscribeFreeTrialSubcomponentBuilder();
      }};
      this.splashDialogFragmentInjector = new javax.inject.Provider<SplashDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SplashDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SplashDialogSubcomponentBuilder();
      }};
      this.tutorialCompleteFragmentInjector = new javax.inject.Provider<TutorialCompleteFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public TutorialCompleteFragmentInjectorModule.Builder.BaseBuilder get() {
        return new TutorialCompleteSubcomponentBuilder();
      }};
      this.pixelationReplayFragmentInjector = new javax.inject.Provider<PixelationReplayFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelationReplayFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelationReplaySubcomponentBuilder();
      }};
      this.pixelationListFragmentInjector = new javax.inject.Provider<PixelationListFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelationListFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelationListSubcomponentBuilder();
      }};
      this.pixelationAndShareFragmentInjector = new javax.inject.Provider<PixelationAndShareFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelationAndShareFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelationAndShareSubcomponentBuilder();
      }};
      this.couponEndDialogFragmentInjector = new javax.inject.Provider<CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent.Builder>() {
      @Override
      public CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent.Builder get() {
        return new CouponEndSubcomponentBuilder();
      }};
      this.tutorialCouponEndDialogFragmentInjector = new javax.inject.Provider<TutorialCouponEndDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public TutorialCouponEndDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new TutorialCouponEndSubcomponentBuilder();
      }};
      this.shareListFragmentInjector = new javax.inject.Provider<ShareListFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ShareListFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ShareListFragmentSubcomponentBuilder();
      }};
      // The three gallery tab builder providers that follow use builders declared near the top of
      // the class or near the end.
      this.galleryFragmentBuilderProvider = new javax.inject.Provider<GalleryFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryFragmentSubcomponentBuilder();
      }};
      this.galleryPopularFragmentBuilderProvider = new javax.inject.Provider<GalleryPopularFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryPopularFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryPopularFragmentInject_ContributeGalleryPopularFragment$app_release_GalleryPopularFragmentSubcomponent_Builder();
      }};
      this.galleryRecentFragmentBuilderProvider = new javax.inject.Provider<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryRecentFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryRecentFragmentInjector_ContributeGalleryRecentFragment$app_release_GalleryRecentFragmentSubcomponent_Builder();
      }};
      this.galleryLikeFragmentInjector = new javax.inject.Provider<GalleryLikeFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryLikeFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryLikeFragmentSubcomponentBuilder();
      }};
      this.publishSelectFragmentInjector = new javax.inject.Provider<PublishSelectFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PublishSelectFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PublishSelectFragmentSubcomponentBuilder();
      }};
      this.publishTagFragmentInjector = new javax.inject.Provider<PublishTagFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PublishTagFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PublishTagFragmentSubcomponentBuilder();
      }};
      this.galleryReportDialogFragmentInjector = new javax.inject.Provider<GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryReportDialogFragmentSubcomponentBuilder();
      }};
      this.galleryMyItemMoreDialogFragmentBuilderProvider = new javax.inject.Provider<GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryMyItemMoreDialogFragmentInject_GalleryMyItemMoreDialogFragmentSubcomponent_Builder();
      }};
      this.galleryRecentSortOptionDialogFragmentInjector = new javax.inject.Provider<GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryRecentSortOptionDialogFragmentSubcomponentBuilder();
      }};
      this.galleryCreatorSortOptionDialogFragmentBuilderProvider = new javax.inject.Provider<GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryCreatorSortOptionDialogFragmentSubcomponentBuilder();
      }};
      this.pixelatedImageSettingDialogFragmentInjector = new javax.inject.Provider<PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PixelatedImageSettingSubcomponentBuilder();
      }};
      this.sharedImageSettingDialogFragmentInjector = new javax.inject.Provider<SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SharedImageSettingSubcomponentBuilder();
      }};
      this.musicPlayDialogFragmentInjector = new javax.inject.Provider<MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new MusicPlayDialogSubcomponentBuilder();
      }};
      // Named for the auto-play dialog. PixelLayerSubcomponentBuilder seeds an
      // AutoPlayDialogFragment.
      this.autoPlayDialogFragmentInjector = new javax.inject.Provider<Pixel2dInjectorModule.Builder.BaseBuilder>() {
      @Override
      public Pixel2dInjectorModule.Builder.BaseBuilder get() {
        return new PixelLayerSubcomponentBuilder();
      }};
      this.reviewDialogFragmentInjector = new javax.inject.Provider<ReviewDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ReviewDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ReviewDialogSubcomponentBuilder();
      }};
      this.easyColorDebugFragmentInjector = new javax.inject.Provider<EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder get() {
        return new EasyColorDebugSubcomponentBuilder();
      }};
      this.recoveryDialogFragmentInjector = new javax.inject.Provider<RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new RecoveryDialogSubcomponentBuilder();
      }};
      this.simpleBackupFragmentInjector = new javax.inject.Provider<SimpleBackupFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SimpleBackupFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SimpleBackupSubcomponentBuilder();
      }};
      this.unlimitedPreviewFragmentInjector = new javax.inject.Provider<UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder get() {
        return new UnlimitedPreviewSubcomponentBuilder();
      }};
      this.subscriptionMainBannerFragmentInjector = new javax.inject.Provider<SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder get() {
        return new SubscriptionBannerSubcomponentBuilder();
      }};
      // Receiver builder provider. The receiver's subcomponent sets nine cached services and no
      // dispatcher.
      this.pixel3dBridgeReceiverInjector = new javax.inject.Provider<Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder get() {
        return new Pixel3dBridgeSubcomponentBuilder();
      }};
      // Service builder provider whose subcomponent does nothing on inject.
      this.picassoFirebaseInstanceIdServiceInjector = new javax.inject.Provider<PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder get() {
        return new FirebaseServiceBuilder();
      }};
      // Holds the application given to the builder. InstanceFactory returns that same object on
      // every get().
      this.picassoApplicationProvider = dagger.internal.InstanceFactory.create(application);
      // The raw cast lets the PicassoApplication provider act as a Context provider. DoubleCheck
      // over a fixed instance creates no new object.
      this.contextProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.picassoApplicationProvider);
      // The database is created on its first get() and then shared by every factory that takes
      // appDatabaseProvider.
      this.appDatabaseProvider = dagger.internal.DoubleCheck.provider(AppDatabaseFactory.create(this.contextProvider));
      // Social auth manager built from the context. loginStoreProvider on the next line needs it,
      // so this assignment must come first.
      this.snsAuthManagerProvider = dagger.internal.DoubleCheck.provider(SnsAuthFactory.create(this.contextProvider));
      // loginStoreProvider comes from UserApiFactory and takes snsAuthManagerProvider. Both
      // providers after it take loginStoreProvider.
      this.loginStoreProvider = dagger.internal.DoubleCheck.provider(UserApiFactory.create(this.contextProvider, this.snsAuthManagerProvider));
      // Cached API access that depends only on the login state.
      this.apiProvider = dagger.internal.DoubleCheck.provider(ApiFactory.create(this.loginStoreProvider));
      // Cached request headers, also keyed only to the login state.
      this.requestHeadersProvider = dagger.internal.DoubleCheck.provider(SessionFactory.create(this.loginStoreProvider));
      // Left uncached; apiClientProvider captures this provider on the next line.
      this.authRequestFactory = UserSourceFactory.create(this.loginStoreProvider);
      // Combines the shared local source from LocalSourceFactory.getInstance() with the auth
      // request provider. It is also uncached.
      this.apiClientProvider = CombinedSourceFactory.create(LocalSourceFactory.getInstance(), this.authRequestFactory);
      // Cached, so the client set is created once. downloaderProvider in initializeProviders
      // depends on it.
      this.networkClients = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(this.apiClientProvider));
      }

  // Wires the repository providers and the view model providers built on them.
  private void initializeProviders(PicassoApplication application) {
    // Each create() call in this method only wires providers together, and nothing is constructed
    // until a get(). Order still matters, because each create() reads the current value of the
    // fields it is given, and a field assigned later would be passed as null.
    downloaderProvider = DoubleCheck.provider(NetworkClientFactory.create(networkClients));
    // Second DoubleCheck over the same instance provider, so this gives the same application
    // object as contextProvider.
    applicationProvider = DoubleCheck.provider((Provider) picassoApplicationProvider);
    // AppsFlyerTracker built from the application. The event sender on the next line and the
    // achievement tracker after it are built on top of it.
    appsFlyerTrackerProvider = DoubleCheck.provider(ProvideApplicationBridgeFactory.create(applicationProvider));
    appsFlyerEventSenderProvider = DoubleCheck.provider(ProvideBridgeFactory.create(appsFlyerTrackerProvider));
    facebookEventSenderProvider = DoubleCheck.provider(ProvideCacheStoreFactory.create(contextProvider));
    // Combines the two event senders just assigned, so both lines must come before it.
    achievementTrackerProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(appsFlyerEventSenderProvider, facebookEventSenderProvider));
    // MissionRepository needs six inputs, including achievementTrackerProvider, so it comes after
    // the tracking lines.
    missionRepositoryProvider = DoubleCheck.provider(MissionServiceFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, downloaderProvider, achievementTrackerProvider));
    eventLoggerProvider = DoubleCheck.provider(ProvideLocalCacheFactory.create(contextProvider));
    // AdvantageManager is built from the database and the event logger, which is why the logger
    // line comes first.
    advantageManagerProvider = DoubleCheck.provider(AdvantageRepositoryFactory.create(appDatabaseProvider, eventLoggerProvider));
    // Cached account object built from the context alone. couponBOProvider on the next line needs
    // it.
    accountBOProvider = DoubleCheck.provider(AccountBOFactory.create(contextProvider));
    // CouponBO draws on seven providers; advantageManagerProvider and accountBOProvider are
    // assigned just above for that reason.
    couponBOProvider = DoubleCheck.provider(CouponProviderFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, loginStoreProvider, advantageManagerProvider, accountBOProvider));
    // Combines missions, advantages and coupons. injectPicassoApplication later fetches this
    // collector and calls loadAll on it.
    achievementCollectorProvider = DoubleCheck.provider(AchievementCollectorFactory.create(missionRepositoryProvider, advantageManagerProvider, couponBOProvider));
    // Cached AdManager built from the context. The application, activities, fragments and the
    // receiver read the same instance.
    adManagerProvider = DoubleCheck.provider(ProvideCacheFactory.create(contextProvider));
    // One hub built from the context. The logger, alerter and toaster providers all wrap this
    // provider, so they share one hub instance.
    errorHandlerHubProvider = DoubleCheck.provider(ErrorHandlerHubFactory.create(contextProvider));
    // The logger must exist before subscriptionBoProvider on the next line, which takes it as its
    // last input.
    errorLoggerProvider = DoubleCheck.provider(LogErrorHandlerFactory.create(errorHandlerHubProvider));
    // Subscription object built from the database, API, headers, context and error logger.
    subscriptionBoProvider = DoubleCheck.provider(SubscriptionServiceFactory.create(appDatabaseProvider, apiProvider, requestHeadersProvider, contextProvider, errorLoggerProvider));
    toggleSettingsStoreProvider = DoubleCheck.provider(ContextServiceFactory.create(contextProvider));
    userPreferencesProvider = DoubleCheck.provider(UserApiModuleFactory.create(contextProvider));
    // UserRepository combines API access, headers, social auth, login state and user preferences;
    // userPreferencesProvider is assigned on the line above.
    userRepositoryProvider = DoubleCheck.provider(UserServiceFactory.create(apiProvider, requestHeadersProvider, snsAuthManagerProvider, loginStoreProvider, userPreferencesProvider));
    // Backup API built from the context, database, API, headers and downloader.
    backupApiProvider = DoubleCheck.provider(BackupProviderFactory.create(contextProvider, appDatabaseProvider, apiProvider, requestHeadersProvider, downloaderProvider));
    settingRepositoryProvider = DoubleCheck.provider(SettingPresenterFactory.create(userPreferencesProvider, apiProvider, requestHeadersProvider));
    // View model providers like this one are not wrapped in DoubleCheck, so the component keeps no
    // instance of them; what happens between calls is left to the factory and the
    // ViewModelFactory.
    settingViewModelProvider = SettingViewModelFactory.create(applicationProvider, loginStoreProvider, userRepositoryProvider, backupApiProvider, toggleSettingsStoreProvider, settingRepositoryProvider);
    loginViewModelProvider = LoginViewModelFactory.create(applicationProvider, userRepositoryProvider, loginStoreProvider);
    // Section store derived from the database. It feeds the main view model and the sync manager.
    sectionStoreProvider = DoubleCheck.provider(DaoFactory.create(appDatabaseProvider));
    // BillingManager is built from the context alone; purchaseManagerProvider on the next line
    // depends on it.
    billingManagerProvider = DoubleCheck.provider(BillingFactory.create(contextProvider));
    // Purchase manager built from billing, subscription and coupon providers, all assigned above.
    purchaseManagerProvider = DoubleCheck.provider(BillingManagerFactory.create(billingManagerProvider, subscriptionBoProvider, couponBOProvider));
    // pixelItemRepositoryProvider and billingRepositoryProvider are two separate cached objects,
    // both built from this one purchase manager.
    pixelItemRepositoryProvider = DoubleCheck.provider(BillingStoreFactory.create(purchaseManagerProvider));
    bannerRepositoryProvider = DoubleCheck.provider(BannerProviderFactory.create(appDatabaseProvider));
    statTrackerProvider = DoubleCheck.provider(FeatureFactory.create(apiProvider, requestHeadersProvider));
    itemProductRepositoryProvider = DoubleCheck.provider(ItemProductRepositoryFactory.create(appDatabaseProvider));
    // Second provider derived from purchaseManagerProvider. productRepositoryProvider on the next
    // line needs it.
    billingRepositoryProvider = DoubleCheck.provider(BillingRepositoryFactory.create(purchaseManagerProvider));
    // Product repository built from the context, database, item-product repository and the
    // PixelItemSorter above.
    productRepositoryProvider = DoubleCheck.provider(ProductFactory.create(contextProvider, appDatabaseProvider, itemProductRepositoryProvider, billingRepositoryProvider));
    admobRepositoryProvider = DoubleCheck.provider(AdmobRepositoryFactory.create(contextProvider));
    itemCollectionRepositoryProvider = DoubleCheck.provider(CollectionDaoFactory.create(appDatabaseProvider));
    // Collection repository built from the context, database, PixelItemSorter and item collection
    // DAO, all assigned above.
    collectionRepositoryProvider = DoubleCheck.provider(CollectionProviderFactory.create(contextProvider, appDatabaseProvider, billingRepositoryProvider, itemCollectionRepositoryProvider));
    // SyncManager takes fifteen providers, so every one of them, including
    // collectionRepositoryProvider just above, must already be assigned.
    syncManagerProvider = DoubleCheck.provider(ShopProviderFactory.create(contextProvider, apiProvider, requestHeadersProvider, productRepositoryProvider, itemProductRepositoryProvider, loginStoreProvider, missionRepositoryProvider, bannerRepositoryProvider, subscriptionBoProvider, admobRepositoryProvider, sectionStoreProvider, itemCollectionRepositoryProvider, collectionRepositoryProvider, couponBOProvider, accountBOProvider));
    // Publish repository built from the database, API and headers.
    publishRepositoryProvider = DoubleCheck.provider(PublishFactory.create(appDatabaseProvider, apiProvider, requestHeadersProvider));
    // Takes no inputs. Its cached MessageQueue is shared by the main, product, category, pixel 2D,
    // achievement and tutorial view models, among others.
    messageQueueProvider = DoubleCheck.provider(ApiHelperFactory.create());
    // MainViewModel takes sixteen providers, the widest view model here, and all of them are
    // assigned above.
    mainViewModelProvider = MainViewModelFactory.create(applicationProvider, sectionStoreProvider, userRepositoryProvider, pixelItemRepositoryProvider, bannerRepositoryProvider, statTrackerProvider, syncManagerProvider, productRepositoryProvider, collectionRepositoryProvider, missionRepositoryProvider, publishRepositoryProvider, couponBOProvider, messageQueueProvider, eventLoggerProvider, billingManagerProvider, purchaseManagerProvider);
    // This is the provider the ViewModelFactory uses. The component's own subscribeViewModel()
    // method builds instances another way, through newInstance and nine member injections.
    subscribeViewModelProvider = SubscribeViewModelFactory.create(applicationProvider, billingManagerProvider, purchaseManagerProvider, statTrackerProvider, advantageManagerProvider, couponBOProvider, subscriptionBoProvider, bannerRepositoryProvider, appsFlyerTrackerProvider, achievementTrackerProvider);
    // Pixel3dRepository is built from the context, database and downloader. The recommend, backup,
    // artwork and 3D view models read it.
    pixel3dRepositoryProvider = DoubleCheck.provider(PixelRepositoryFactory.create(contextProvider, appDatabaseProvider, downloaderProvider));
    recommendViewModelProvider = RecommendViewModel_Factory.create(applicationProvider, eventLoggerProvider, collectionRepositoryProvider, pixelItemRepositoryProvider, pixel3dRepositoryProvider);
    storeViewModelProvider = StoreViewModel_Factory.create(applicationProvider, productRepositoryProvider);
    purchaseListViewModelProvider = PurchaseListViewModelFactory.create(applicationProvider, billingManagerProvider, productRepositoryProvider, billingRepositoryProvider);
    productViewModelProvider = ProductViewModel_Factory.create(applicationProvider, productRepositoryProvider, billingRepositoryProvider, statTrackerProvider, messageQueueProvider, billingManagerProvider, appsFlyerTrackerProvider);
    categoryViewModelProvider = CategoryViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, collectionRepositoryProvider, missionRepositoryProvider, messageQueueProvider, bannerRepositoryProvider, statTrackerProvider, couponBOProvider, eventLoggerProvider);
    categoryListViewModelProvider = CategoryListViewModelFactory.create(applicationProvider, statTrackerProvider, pixelItemRepositoryProvider, missionRepositoryProvider, couponBOProvider, eventLoggerProvider);
    collectionItemViewModelProvider = CollectionItemViewModel_Factory.create(applicationProvider, collectionRepositoryProvider, missionRepositoryProvider, couponBOProvider, eventLoggerProvider);
    // Built with no inputs and cached. It is typed CouponConfig.
    appStateProvider = DoubleCheck.provider(ProvideHttpClientFactory.create());
    // Fourteen inputs, among them downloaderProvider, appStateProvider and
    // achievementTrackerProvider, so this line follows all three.
    pixel2dViewModelProvider = Pixel2dViewModelFactory.createPixel2dViewModelFactory(applicationProvider, toggleSettingsStoreProvider, admobRepositoryProvider, missionRepositoryProvider, messageQueueProvider, advantageManagerProvider, couponBOProvider, eventLoggerProvider, adManagerProvider, statTrackerProvider, pixelItemRepositoryProvider, downloaderProvider, appStateProvider, achievementTrackerProvider);
    replayViewModelProvider = ReplayViewModel_Factory.create(applicationProvider, statTrackerProvider, achievementTrackerProvider);
    moreViewModelProvider = MoreViewModelCreator.create(applicationProvider, missionRepositoryProvider);
    achievementViewModelProvider = AchievementViewModelFactory2.create(applicationProvider, eventLoggerProvider, missionRepositoryProvider, pixelItemRepositoryProvider, messageQueueProvider, couponBOProvider);
    backupViewModelProvider = BackupViewModelFactory.create(applicationProvider, backupApiProvider, pixel3dRepositoryProvider, achievementCollectorProvider);
    couponViewModelProvider = CouponViewModelInjectFactory.create(applicationProvider, couponBOProvider, advantageManagerProvider, eventLoggerProvider);
    artworkViewModelProvider = ArtworkViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, pixel3dRepositoryProvider, statTrackerProvider, eventLoggerProvider);
    // Cached PixelationLastUse. The pixelation and import view model providers on the next two
    // lines take it.
    pixelationRepositoryProvider = DoubleCheck.provider(PixelationRepositoryFactory.create(contextProvider));
    pixelationViewModelProvider = PixelationViewModelFactory.create(applicationProvider, pixelationRepositoryProvider);
    importViewModelProvider = ImportViewModelFactory.create(applicationProvider, eventLoggerProvider, purchaseManagerProvider, pixelationRepositoryProvider, adManagerProvider);
    // Same PixelModuleFactory as pixelBridgeController(), but here it is an uncached provider
    // passed to the 3D view model factories.
    pixel3dLoaderProvider = PixelModuleFactory.create(contextProvider, billingManagerProvider, purchaseManagerProvider);
    // Takes the uncached bridge-controller provider. Each 3D view model that the factory creates
    // can get a fresh controller from it.
    pixel3dViewModelProvider = Pixel3dViewModelFactory2.create(applicationProvider, eventLoggerProvider, pixel3dRepositoryProvider, admobRepositoryProvider, advantageManagerProvider, pixel3dLoaderProvider, statTrackerProvider);
    pixel3dReplayViewModelProvider = Pixel3dReplayViewModelFactory.create(applicationProvider, pixel3dRepositoryProvider, pixel3dLoaderProvider, statTrackerProvider);
    purchaseInduceViewModelProvider = PurchaseInduceViewModelFactory.create(applicationProvider, productRepositoryProvider, billingManagerProvider);
    bannerViewModelProvider = BannerViewModelFactory.create(applicationProvider, bannerRepositoryProvider);
    topBannerViewModelProvider = TopBannerViewModelFactory.create(applicationProvider, bannerRepositoryProvider);
    tutorialViewModelProvider = TutorialViewModelFactory.create(applicationProvider, eventLoggerProvider, pixelItemRepositoryProvider, messageQueueProvider);
    tutorialCompleteViewModelProvider = TutorialCompleteViewModelFactory.create(applicationProvider, statTrackerProvider, pixelItemRepositoryProvider, couponBOProvider, messageQueueProvider, advantageManagerProvider, appStateProvider, eventLoggerProvider);
    pixelationListViewModelProvider = PixelationListViewModel_Factory.create(applicationProvider, pixelItemRepositoryProvider, statTrackerProvider, userPreferencesProvider, userRepositoryProvider, eventLoggerProvider, purchaseManagerProvider);
    // One in-memory database backs the three DAO providers that follow, since each is built from
    // inMemoryDatabaseProvider.
    inMemoryDatabaseProvider = DoubleCheck.provider(InMemoryDatabaseFactory.create(contextProvider));
    cacheDaoProvider = DoubleCheck.provider(InMemoryCacheDaoFactory.create(inMemoryDatabaseProvider));
    itemCacheDaoProvider = DoubleCheck.provider(InMemoryPageDaoFactory.create(inMemoryDatabaseProvider));
    listCacheDaoProvider = DoubleCheck.provider(InMemoryEntryDaoFactory.create(inMemoryDatabaseProvider));
    // GalleryRepository combines remote access with the three in-memory DAOs. Gallery, publish and
    // music play view models all read it.
    galleryRepositoryProvider = DoubleCheck.provider(GalleryProviderFactory.create(apiProvider, requestHeadersProvider, cacheDaoProvider, itemCacheDaoProvider, listCacheDaoProvider, contextProvider));
    // Must be assigned before the publish view model on the next line, which takes this provider
    // as an input.
    galleryLikeViewModelProvider = GalleryLikeViewModelFactory.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, userRepositoryProvider, publishRepositoryProvider);
    // The publish view model factory takes galleryLikeViewModelProvider itself as an input, so the
    // like provider has to be assigned first.
    publishViewModelProvider = PublishViewModelInjector_Factory.create(applicationProvider, userRepositoryProvider, publishRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, loginStoreProvider, eventLoggerProvider, galleryLikeViewModelProvider);
    galleryOverallViewModelProvider = GalleryOverallViewModelFactory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, userRepositoryProvider, eventLoggerProvider, loginStoreProvider);
    galleryPopularViewModelProvider = GalleryPopularViewModel_Factory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider);
    galleryRecentViewModelProvider = GalleryRecentViewModelProviderFactory.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, eventLoggerProvider);
    galleryCreatorViewModelProvider = GalleryCreatorViewModel_Factory2.create(applicationProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, publishRepositoryProvider, userRepositoryProvider);
    publishProcessViewModelProvider = PublishProcessViewModelFactory.create(applicationProvider, userRepositoryProvider, publishRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, loginStoreProvider, eventLoggerProvider, achievementTrackerProvider);
    reviewViewModelProvider = ReviewViewModelFactory.create(applicationProvider, couponBOProvider, eventLoggerProvider, advantageManagerProvider);
    // EasyStateCache built from the API and the context, and cached. The easy-mode view model
    // provider and the EasyColorDebug injection share it.
    presentationHelperProvider = DoubleCheck.provider(PresenterProviderFactory.create(apiProvider, contextProvider));
    easyModeViewModelProvider = EasyModeViewModelFactory.createEasyModeViewModelFactory(applicationProvider, statTrackerProvider, presentationHelperProvider, eventLoggerProvider);
    simpleBackupViewModelProvider = SimpleBackupViewModelFactory.create(applicationProvider, backupApiProvider, pixel3dRepositoryProvider, achievementCollectorProvider);
    recoveryViewModelProvider = RecoveryViewModelFactoryBuilder.create(applicationProvider, loginStoreProvider);
    unlimitedPreviewViewModelProvider = UnlimitedPreviewViewModelFactory.create(applicationProvider, syncManagerProvider, couponBOProvider, userRepositoryProvider);
    // The last of the view model providers. The map built next collects all 41 of them.
    musicPlayViewModelProvider = MusicPlayViewModelFactory.create(applicationProvider, userRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, toggleSettingsStoreProvider, purchaseManagerProvider);
    // View model class to provider map, backing the view model factory.
    viewModelProviderMapProvider = (Provider) ((MapProviderFactory.Builder) MapProviderFactory.builder(41)).put(SettingViewModel.class, settingViewModelProvider).put(LoginViewModel.class, loginViewModelProvider).put(MainViewModel.class, mainViewModelProvider)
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
    // Wraps the finished 41-entry map in one cached ViewModelFactory, so it must come after the
    // map. Nothing during construction calls get() on it, so subcomponents first read it at inject
    // time, after this assignment.
    viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelProviderMapProvider));
    // Alert handler on the same hub as the logger and the toaster.
    errorAlerterProvider = DoubleCheck.provider(AlertErrorHandlerFactory.create(errorHandlerHubProvider));
    // Cached GIF frame loader built on the downloader.
    gifFrameLoaderProvider = DoubleCheck.provider(GifFrameLoaderFactory.create(downloaderProvider));
    // The lambda runs only on the first get(). DoubleCheck then keeps the GifBitmapLoader that
    // GifBitmapLoader.getInstance returned for the cached downloader.
    gifBitmapLoaderProvider = DoubleCheck.provider(() -> GifBitmapLoader.getInstance(downloaderProvider.get()));
    // Assigned last. Subcomponents read it only at inject time, so its position is safe as long as
    // no earlier line calls get() on it.
    errorToasterProvider = DoubleCheck.provider(ToastErrorHandlerFactory.create(errorHandlerHubProvider));
  }

  /**
   * Called with the application once the component is built. It installs the dispatchers and the
   * shared services.
   */
  @Override
  public void inject(PicassoApplication application) {
    injectPicassoApplication(application);
  }

  /**
   * Installs the five framework dispatchers, marks the application injected, adds the
   * support-fragment dispatcher, then hands over shared services. Each dispatcher is a separate
   * object built over its own copy of the class map.
   */
  private PicassoApplication injectPicassoApplication(PicassoApplication application) {
    DaggerApplication_MembersInjector.injectActivityInjector(application, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(application, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(application, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(application, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(application, contentProviderInjector());
    // Sets the application's injected flag through DaggerApplication_MembersInjector, after the
    // five framework dispatchers are in place.
    DaggerApplication_MembersInjector.injectSetInjected(application);
    // The support-fragment dispatcher goes through the dagger.android.support members injector,
    // not the framework one used above.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(application, supportFragmentInjector());
    // achievementCollectorProvider is a DoubleCheck, so the collector set here and the one loaded
    // on the next statement are the same object.
    PicassoApplicationSetters.setAchievementCollector(application, achievementCollectorProvider.get());
    // Missions load with the app, so release() at its end finds a tracker.
    achievementCollectorProvider.get().loadAll();
    // Each of the following setters takes whichever cached provider is listed, for example
    // setApiClient receives the RequestHeaders object and setSettings the ToggleSettingsStore.
    PicassoApplicationSetters.setBrazeManager(application, adManagerProvider.get());
    PicassoApplicationSetters.setNetworkManager(application, downloaderProvider.get());
    PicassoApplicationSetters.setApiClient(application, requestHeadersProvider.get());
    PicassoApplicationSetters.setPurchaseTracker(application, appsFlyerTrackerProvider.get());
    PicassoApplicationSetters.setFreeTrialTracker(application, achievementTrackerProvider.get());
    PicassoApplicationSetters.setSubscriptionManager(application, subscriptionBoProvider.get());
    PicassoApplicationSetters.setSettings(application, toggleSettingsStoreProvider.get());
    return application;
  }

  /**
   * Fills nine members through overloads of SubscribeViewModelInjector.inject, chosen by argument
   * type, and calls injectInit last. Moving injectInit above any inject call would let it run
   * while that member is still unset.
   */
  private SubscribeViewModel injectSubscribeViewModel(SubscribeViewModel model) {
    // Each overload fetches one cached service. Adding a member needs a new overload for its type,
    // or the call will not compile.
    SubscribeViewModelInjector.inject(model, billingManagerProvider.get());
    SubscribeViewModelInjector.inject(model, purchaseManagerProvider.get());
    SubscribeViewModelInjector.inject(model, statTrackerProvider.get());
    SubscribeViewModelInjector.inject(model, advantageManagerProvider.get());
    SubscribeViewModelInjector.inject(model, couponBOProvider.get());
    SubscribeViewModelInjector.inject(model, subscriptionBoProvider.get());
    SubscribeViewModelInjector.inject(model, bannerRepositoryProvider.get());
    SubscribeViewModelInjector.inject(model, appsFlyerTrackerProvider.get());
    SubscribeViewModelInjector.inject(model, achievementTrackerProvider.get());
    // Runs after all nine members are set.
    SubscribeViewModelInjector.injectInit(model);
    return model;
  }

  /**
   * Sets the stat tracker, the easy state cache and the event logger from cached providers, then
   * calls initialize.
   */
  private EasyModeViewModel injectEasyModeViewModel(EasyModeViewModel model) {
    EasyModeViewModelInjector.injectStatTracker(model, statTrackerProvider.get());
    EasyModeViewModelInjector.injectEasyStateCache(model, presentationHelperProvider.get());
    EasyModeViewModelInjector.injectEventLogger(model, eventLoggerProvider.get());
    // Runs last for the same reason: the stat tracker, easy state cache and event logger fields are
    // set before it.
    EasyModeViewModelInjector.initialize(model);
    return model;
  }

  /**
   * Sets the user, database, gallery, sound-settings and billing members, then calls
   * injectMembers, which runs after all five.
   */
  private MusicPlayViewModel injectMusicPlayViewModel(MusicPlayViewModel model) {
    MusicPlayViewModelInjector.injectUser(model, userRepositoryProvider.get());
    MusicPlayViewModelInjector.injectDatabase(model, pixelItemRepositoryProvider.get());
    MusicPlayViewModelInjector.injectGallery(model, galleryRepositoryProvider.get());
    MusicPlayViewModelInjector.injectSoundSettings(model, toggleSettingsStoreProvider.get());
    MusicPlayViewModelInjector.injectBilling(model, purchaseManagerProvider.get());
    // Runs once every member above has been set.
    MusicPlayViewModelInjector.injectMembers(model);
    return model;
  }

  /**
   * Subcomponent for PicassoFirebaseInstanceIDService whose inject does nothing. It exists so the
   * dispatcher finds a factory for the service class instead of throwing.
   */
  private final class FirebaseServiceSubcomponent
      implements PicassoFirebaseInstanceIdServiceModule.Subcomponent {
    /**
     * The service is not kept, because nothing is injected into it.
     */
    private FirebaseServiceSubcomponent(PicassoFirebaseInstanceIDService service) {}

    @Override
    public void inject(PicassoFirebaseInstanceIDService service) {}
  }

  /**
   * Builder for the service subcomponent, created anew by picassoFirebaseInstanceIdServiceInjector
   * on each get().
   */
  private final class FirebaseServiceBuilder
      extends PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder {
    private PicassoFirebaseInstanceIDService service;

    @Override
    public void seedInstance(PicassoFirebaseInstanceIDService service) {
      // Null is rejected with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public PicassoFirebaseInstanceIdServiceModule.Subcomponent build() {
      // Throws IllegalStateException if no service was seeded.
      Preconditions.checkBuilderRequirement(service, PicassoFirebaseInstanceIDService.class);
      return new FirebaseServiceSubcomponent(service);
    }
  }

  /**
   * Activity subcomponent that injects only the two fragment dispatchers. The seeded activity is
   * not kept, because nothing else here needs it.
   */
  private final class SettingActivitySubcomponentImpl
      implements SettingActivityModule.Subcomponent {
    private SettingActivitySubcomponentImpl(SettingActivity activity) {}

    @Override
    public void inject(SettingActivity instance) {
      injectSettingActivity(instance);
    }

    /**
     * Support and framework fragment injectors come from two separate dispatchers, each built over
     * its own copy of the class map.
     */
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for SettingActivity. It holds the activity until build.
   */
  private final class SettingActivitySubcomponentBuilder
      extends SettingActivityModule.Subcomponent.SubcomponentBuilder {
    private SettingActivity settingActivity;

    @Override
    public void seedInstance(SettingActivity instance) {
      // Null is rejected with NullPointerException.
      this.settingActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public SettingActivityModule.Subcomponent build() {
      // Throws IllegalStateException if seedInstance was skipped.
      Preconditions.checkBuilderRequirement(settingActivity, SettingActivity.class);
      return new SettingActivitySubcomponentImpl(settingActivity);
    }
  }

  /**
   * Subcomponent for LoginActivity. It keeps the activity as the owner for the login view model.
   */
  private final class LoginActivitySubcomponentImpl implements LoginActivityModule.Subcomponent {
    private final LoginActivity activity;

    private LoginActivitySubcomponentImpl(LoginActivity activity) {
      this.activity = activity;
    }

    /**
     * Passes the seeded activity and the shared ViewModelFactory to LoginActivityViewModelFactory,
     * at inject time.
     */
    private LoginViewModel loginViewModel() {
      return com.cyvotor.pablo.presentation.login.LoginActivityViewModelFactory.provideViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(LoginActivity instance) {
      injectLoginActivity(instance);
    }

    /**
     * Two dispatchers first, then the view model.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      LoginActivityInjector.injectViewModel(instance, loginViewModel());
      return instance;
    }
  }

  /**
   * Builder for LoginActivity. It is single-use, because its provider returns a new one per get().
   */
  private final class LoginActivitySubcomponentBuilder
      extends LoginActivityModule.Subcomponent.SubcomponentBuilder {
    private LoginActivity loginActivity;

    @Override
    public void seedInstance(LoginActivity instance) {
      // Null is rejected with NullPointerException.
      this.loginActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public LoginActivityModule.Subcomponent build() {
      // Throws IllegalStateException if no activity was seeded.
      Preconditions.checkBuilderRequirement(loginActivity, LoginActivity.class);
      return new LoginActivitySubcomponentImpl(loginActivity);
    }
  }

  /**
   * Injects PixelMainActivity. MainViewModel and SubscribeViewModel come from com.cyvotor.pablo.MainViewModelFactory
   * and com.cyvotor.pablo.SubscribeViewModelFactory, each given the activity and a factory. PixelActivity builds its
   * SubscribeViewModel through PixelSubscribeViewModelModule instead.
   */
  private final class PixelMainActivitySubcomponentImpl
      implements PixelMainActivityModule.Subcomponent {
    /**
     * Seeded activity, used as the owner for both view model helpers.
     */
    private final PixelMainActivity activity;

    private PixelMainActivitySubcomponentImpl(PixelMainActivity activity) {
      this.activity = activity;
    }

    /**
     * Resolved with this activity as owner, through the factory's provider map entry for
     * MainViewModel.
     */
    private MainViewModel mainViewModel() {
      return com.cyvotor.pablo.MainViewModelFactory.provideMainViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Factory-backed SubscribeViewModel with this activity as owner, not the directly built one
     * from the component method of the same name.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.SubscribeViewModelFactory.provideSubscribeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelMainActivity instance) {
      injectPixelMainActivity(instance);
    }

    /**
     * Sets two dispatchers, two factory-backed view models and four cached services. The tracker
     * slot receives the CouponConfig from appStateProvider.
     */
    private PixelMainActivity injectPixelMainActivity(PixelMainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      PixelMainActivitySetters.setMainViewModel(instance, mainViewModel());
      PixelMainActivitySetters.setSubscribeViewModel(instance, subscribeViewModel());
      // Each of these four services is cached, so this activity shares them with the application
      // and the other screens.
      PixelMainActivitySetters.setAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelMainActivitySetters.setAdManager(
          instance, AppComponentImpl.this.adManagerProvider.get());
      PixelMainActivitySetters.setTracker(
          instance, AppComponentImpl.this.appStateProvider.get());
      PixelMainActivitySetters.setErrorToaster(
          instance, AppComponentImpl.this.errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for PixelMainActivity. build throws IllegalStateException if no activity was seeded.
   */
  private final class PixelMainActivitySubcomponentBuilder
      extends PixelMainActivityModule.Subcomponent.SubcomponentBuilder {
    private PixelMainActivity mainActivity;

    @Override
    public void seedInstance(PixelMainActivity instance) {
      // Null is rejected with NullPointerException.
      this.mainActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public PixelMainActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(mainActivity, PixelMainActivity.class);
      return new PixelMainActivitySubcomponentImpl(mainActivity);
    }
  }

  /**
   * StoreActivity subcomponent that injects only the two fragment dispatchers and does not keep
   * the activity.
   */
  private final class StoreActivitySubcomponentImpl implements StoreActivityModule.Subcomponent {
    private StoreActivitySubcomponentImpl(StoreActivity activity) {}

    @Override
    public void inject(StoreActivity instance) {
      injectStoreActivity(instance);
    }

    private StoreActivity injectStoreActivity(StoreActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for StoreActivity. It follows the same seed-then-build checks as the others.
   */
  private final class StoreActivitySubcomponentBuilder
      extends StoreActivityModule.Subcomponent.SubcomponentBuilder {
    private StoreActivity storeActivity;

    @Override
    public void seedInstance(StoreActivity instance) {
      this.storeActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public StoreActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(storeActivity, StoreActivity.class);
      return new StoreActivitySubcomponentImpl(storeActivity);
    }
  }

  /**
   * PurchaseListActivity subcomponent. It sets the two dispatchers and nothing else.
   */
  private final class PurchaseListActivitySubcomponentImpl
      implements PurchaseListActivityModule.Subcomponent {
    private PurchaseListActivitySubcomponentImpl(PurchaseListActivity activity) {}

    @Override
    public void inject(PurchaseListActivity instance) {
      injectPurchaseListActivity(instance);
    }

    private PurchaseListActivity injectPurchaseListActivity(PurchaseListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for PurchaseListActivity.
   */
  private final class PurchaseListActivitySubcomponentBuilder
      extends PurchaseListActivityModule.Subcomponent.SubcomponentBuilder {
    private PurchaseListActivity purchaseListActivity;

    @Override
    public void seedInstance(PurchaseListActivity instance) {
      this.purchaseListActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public PurchaseListActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(purchaseListActivity, PurchaseListActivity.class);
      return new PurchaseListActivitySubcomponentImpl(purchaseListActivity);
    }
  }

  /**
   * Subcomponent for ProductActivity. It keeps the activity as the owner for the product view
   * model.
   */
  private final class ProductActivitySubcomponentImpl
      implements ProductActivityModule.Subcomponent {
    private final ProductActivity activity;

    private ProductActivitySubcomponentImpl(ProductActivity activity) {
      this.activity = activity;
    }

    /**
     * ProductActivityModule_ProvideProductViewModelFactory pairs this activity with the shared
     * ViewModelFactory. The product fragments use their own factory classes with their own owners.
     */
    private ProductViewModel productViewModel() {
      return com.cyvotor.pablo.presentation.product.ProductActivityModule_ProvideProductViewModelFactory.provideProductViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(ProductActivity instance) {
      injectProductActivity(instance);
    }

    /**
     * Two dispatchers, then the product view model.
     */
    private ProductActivity injectProductActivity(ProductActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      ProductActivityInjector.injectViewModel(instance, productViewModel());
      return instance;
    }
  }

  /**
   * Builder for ProductActivity. build throws IllegalStateException if no activity was seeded.
   */
  private final class ProductActivitySubcomponentBuilder
      extends ProductActivityModule.Subcomponent.SubcomponentBuilder {
    private ProductActivity activity;

    @Override
    public void seedInstance(ProductActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }

    @Override
    public ProductActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(activity, ProductActivity.class);
      return new ProductActivitySubcomponentImpl(activity);
    }
  }

    /**
     * Builder for CategoryActivity, declared before the impl it builds.
     */
    private final class CategoryActivitySubcomponentBuilder extends CategoryActivityInjectorModule.Builder.BaseBuilder {
        private CategoryActivity categoryActivity;

        @Override
        public void seedInstance(CategoryActivity instance) {
            // Null is rejected with NullPointerException.
            categoryActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public CategoryActivityInjectorModule.Builder build() {
            // Throws IllegalStateException if seedInstance was never called.
            Preconditions.checkBuilderRequirement(categoryActivity, CategoryActivity.class);
            return new CategoryActivitySubcomponentImpl(categoryActivity);
        }
    }

    /**
     * Subcomponent for CategoryActivity. It keeps the activity as the view model owner.
     */
    private final class CategoryActivitySubcomponentImpl implements CategoryActivityInjectorModule.Builder {
        private final CategoryActivity activity;

        private CategoryActivitySubcomponentImpl(CategoryActivity activity) {

            this.activity = activity;
        }

        /**
         * CategoryActivityViewModelFactory pairs this activity with the shared ViewModelFactory.
         * WeeklyBestActivity and RecommendedItemsActivity resolve the same class through other
         * factories.
         */
        private CategoryViewModel categoryViewModel() {
            return CategoryActivityViewModelFactory.provideCategoryViewModel(activity, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(CategoryActivity activity) {
            injectCategoryActivity(activity);
        }

        /**
         * The unqualified supportFragmentInjector() and fragmentInjector() calls resolve to the
         * enclosing component's methods, exactly like the AppComponentImpl.this form used
         * elsewhere.
         */
        private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            CategoryActivityInjector.injectViewModel(instance, categoryViewModel());
            return instance;
        }
    }

  /**
   * Subcomponent for CategoryListActivity. It injects the list view model with this activity as
   * owner.
   */
  private final class CategoryListActivitySubcomponentImpl
      implements CategoryListActivityInjectorModule.Builder {
    private final CategoryListActivity activity;

    private CategoryListActivitySubcomponentImpl(CategoryListActivity activity) {
      this.activity = activity;
    }

    /**
     * Resolved through CategoryListActivityViewModelFactory at inject time.
     */
    private CategoryListViewModel categoryListViewModel() {
      return com.cyvotor.pablo.presentation.categorylist.CategoryListActivityViewModelFactory.provideViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CategoryListActivity instance) {
      injectCategoryListActivity(instance);
    }

    /**
     * Dispatchers first, then the view model.
     */
    private CategoryListActivity injectCategoryListActivity(CategoryListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      CategoryListActivityInjector.injectViewModel(instance, categoryListViewModel());
      return instance;
    }
  }

  /**
   * Builder for CategoryListActivity.
   */
  private final class CategoryListActivitySubcomponentBuilder
      extends CategoryListActivityInjectorModule.Builder.BaseBuilder {
    private CategoryListActivity categoryListActivity;

    @Override
    public void seedInstance(CategoryListActivity instance) {
      // Null is rejected with NullPointerException.
      this.categoryListActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public CategoryListActivityInjectorModule.Builder build() {
      // Throws IllegalStateException if no activity was seeded.
      Preconditions.checkBuilderRequirement(categoryListActivity, CategoryListActivity.class);
      return new CategoryListActivitySubcomponentImpl(categoryListActivity);
    }
  }

  /**
   * Subcomponent for CollectionListActivity. It keeps the activity to own the
   * CollectionItemViewModel.
   */
  private final class CollectionListActivitySubcomponentImpl
      implements CollectionListActivityInjectorModule.Builder {
    private final CollectionListActivity activity;

    private CollectionListActivitySubcomponentImpl(CollectionListActivity activity) {
      this.activity = activity;
    }

    /**
     * CollectionActivityViewModel_Factory.provideFromActivity pairs the activity with the shared
     * factory. CollectionListFragment uses a separate fragment-level factory for the same class.
     */
    private CollectionItemViewModel collectionItemViewModel() {
      return com.cyvotor.pablo.presentation.collectiongroup.CollectionActivityViewModel_Factory.provideFromActivity(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CollectionListActivity instance) {
      injectCollectionListActivity(instance);
    }

    /**
     * Dispatchers, then the collection item view model.
     */
    private CollectionListActivity injectCollectionListActivity(CollectionListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity_MembersInjector.injectViewModel(instance, collectionItemViewModel());
      return instance;
    }
  }

  /**
   * Builder for CollectionListActivity.
   */
  private final class CollectionListActivitySubcomponentBuilder
      extends CollectionListActivityInjectorModule.Builder.BaseBuilder {
    private CollectionListActivity collectionListActivity;

    @Override
    public void seedInstance(CollectionListActivity instance) {
      this.collectionListActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public CollectionListActivityInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(collectionListActivity, CollectionListActivity.class);
      return new CollectionListActivitySubcomponentImpl(collectionListActivity);
    }
  }

  /**
   * Subcomponent for PixelActivity. All three of its view models come from the factory with this
   * activity as owner.
   */
  private final class PixelActivitySubcomponentImpl implements PixelActivityModule.Subcomponent {
    private final PixelActivity activity;

    private PixelActivitySubcomponentImpl(PixelActivity activity) {
      this.activity = activity;
    }

    /**
     * Factory-backed subscribe view model, with this activity as owner.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.SubscribeViewModelActivityFactory.proxyProvideSubscribeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Factory-backed pixel 2D view model, with this activity as owner.
     */
    private Pixel2dViewModel pixel2dViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.Pixel2dActivityViewModelFactory.providePixel2dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Factory-backed easy-mode view model. TutorialPixelActivity instead gets one built directly
     * by the component.
     */
    private EasyModeViewModel easyModeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelActivityFactory.proxyProvideEasyModeViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelActivity instance) {
      injectPixelActivity(instance);
    }

    /**
     * Sets five members after the dispatchers: subscribe, pixel 2D and easy-mode view models from
     * the factory, plus the cached achievement collector and ad manager.
     */
    private PixelActivity injectPixelActivity(PixelActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      PixelActivityInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      PixelActivityInjector.injectPixel2dViewModel(instance, pixel2dViewModel());
      PixelActivityInjector.injectAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelActivityInjector.injectEasyModeViewModel(instance, easyModeViewModel());
      PixelActivityInjector.injectAdManager(instance, AppComponentImpl.this.adManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for PixelActivity. build throws IllegalStateException if no activity was seeded.
   */
  private final class PixelActivitySubcomponentBuilder
      extends PixelActivityModule.Subcomponent.SubcomponentBuilder {
    private PixelActivity pixelActivity;

    @Override
    public void seedInstance(PixelActivity instance) {
      this.pixelActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public PixelActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(pixelActivity, PixelActivity.class);
      return new PixelActivitySubcomponentImpl(pixelActivity);
    }
  }

  /**
   * Uses PixelActivityInjector just as PixelActivity does, but only the pixel 2D view model comes
   * from the factory. The subscribe and easy-mode view models are built directly by the component
   * and have no owner.
   */
  private final class TutorialPixelActivitySubcomponentImpl
      implements TutorialPixelActivityModule.Subcomponent {
    private final TutorialPixelActivity activity;

    private TutorialPixelActivitySubcomponentImpl(TutorialPixelActivity activity) {
      this.activity = activity;
    }

    /**
     * Factory-backed pixel 2D view model, with this activity as owner.
     */
    private Pixel2dViewModel pixel2dViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelActivityFactory.proxyProvidePixel2dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(TutorialPixelActivity instance) {
      injectTutorialPixelActivity(instance);
    }

    /**
     * Five members after the dispatchers, in the same order PixelActivity uses.
     */
    private TutorialPixelActivity injectTutorialPixelActivity(TutorialPixelActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      // A new SubscribeViewModel on each injection, built by the component method and not through
      // the ViewModelFactory.
      PixelActivityInjector.injectSubscribeViewModel(
          instance, AppComponentImpl.this.subscribeViewModel());
      PixelActivityInjector.injectPixel2dViewModel(instance, pixel2dViewModel());
      PixelActivityInjector.injectAchievementCollector(
          instance, AppComponentImpl.this.achievementCollectorProvider.get());
      PixelActivityInjector.injectEasyModeViewModel(
          instance, AppComponentImpl.this.easyModeViewModel());
      PixelActivityInjector.injectAdManager(instance, AppComponentImpl.this.adManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for TutorialPixelActivity.
   */
  private final class TutorialPixelActivitySubcomponentBuilder
      extends TutorialPixelActivityModule.Subcomponent.SubcomponentBuilder {
    private TutorialPixelActivity pixelActivity;

    @Override
    public void seedInstance(TutorialPixelActivity instance) {
      this.pixelActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public TutorialPixelActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(pixelActivity, TutorialPixelActivity.class);
      return new TutorialPixelActivitySubcomponentImpl(pixelActivity);
    }
  }

  /**
   * Subcomponent for AchievementActivity. It keeps the activity as the view model owner.
   */
  private final class AchievementActivitySubcomponentImpl
      implements ActivityBindingModule.AchievementActivitySubcomponent {
    private final AchievementActivity activity;

    private AchievementActivitySubcomponentImpl(AchievementActivity activity) {
      this.activity = activity;
    }

    /**
     * AchievementViewModel_Factory.proxy pairs the activity with the shared factory.
     * AchievementFragment uses its own factory class for the same view model.
     */
    private AchievementViewModel achievementViewModel() {
      return com.cyvotor.pablo.presentation.mission.AchievementViewModel_Factory.proxy(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(AchievementActivity instance) {
      injectAchievementActivity(instance);
    }

    /**
     * Dispatchers, then the achievement view model.
     */
    private AchievementActivity injectAchievementActivity(AchievementActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.mission.AchievementActivityInjector.injectViewModel(instance, achievementViewModel());
      return instance;
    }
  }

  /**
   * Builder for AchievementActivity. build throws IllegalStateException if no activity was seeded.
   */
  private final class AchievementActivitySubcomponentBuilder
      extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity seedInstance;

    @Override
    public void seedInstance(AchievementActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBindingModule.AchievementActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AchievementActivity.class);
      return new AchievementActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for Pixel3dProcessActivity. It keeps the activity as the owner for three
   * factory-backed view models.
   */
  private final class Pixel3dProcessActivitySubcomponentImpl
      implements Pixel3dProcessActivityModule.Subcomponent {
    private final Pixel3dProcessActivity activity;

    private Pixel3dProcessActivitySubcomponentImpl(Pixel3dProcessActivity activity) {
      this.activity = activity;
    }

    /**
     * Resolved through Pixel3dViewModelModule with this activity as owner.
     */
    private Pixel3dViewModel pixel3dViewModel() {
      return Pixel3dViewModelModule.providePixel3dViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Resolved through Pixel3dReplayViewModelModule with this activity as owner.
     */
    private Pixel3dReplayViewModel pixel3dReplayViewModel() {
      return Pixel3dReplayViewModelModule.providePixel3dReplayViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * This local helper shadows the component's musicPlayViewModel(), so this activity gets its
     * MusicPlayViewModel through the factory, with itself as owner.
     */
    private MusicPlayViewModel musicPlayViewModel() {
      return com.cyvotor.pablo.pixel3d.MusicPlayViewModelFactory.provideMusicPlayViewModel(
          activity, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(Pixel3dProcessActivity instance) {
      injectPixel3dProcessActivity(instance);
    }

    /**
     * Sets six members in order: two dispatchers, the 3D and replay view models, a newly created
     * bridge controller, and the music play view model.
     */
    private Pixel3dProcessActivity injectPixel3dProcessActivity(Pixel3dProcessActivity instance) {
      // Both fragment injectors are set through Pixel3dProcessActivityInjector here. Every other
      // activity below uses DaggerAppCompatActivity_MembersInjector for them.
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectFragmentInjector(
          instance, AppComponentImpl.this.supportFragmentInjector());
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectFrameworkFragmentInjector(
          instance, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectPixel3dViewModel(instance, pixel3dViewModel());
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectPixel3dReplayViewModel(instance, pixel3dReplayViewModel());
      // pixelBridgeController() makes a new controller on each injection. It is not the controller
      // the 3D view models receive from the uncached pixel3dLoaderProvider.
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectBridgeController(
          instance, AppComponentImpl.this.pixelBridgeController());
      com.cyvotor.pablo.pixel3d.Pixel3dProcessActivityMembersInjector.injectMusicPlayViewModel(instance, musicPlayViewModel());
      return instance;
    }
  }

  /**
   * Builder for Pixel3dProcessActivity.
   */
  private final class Pixel3dProcessActivitySubcomponentBuilder
      extends Pixel3dProcessActivityModule.Subcomponent.SubcomponentBuilder {
    private Pixel3dProcessActivity processActivity;

    @Override
    public void seedInstance(Pixel3dProcessActivity instance) {
      // Null is rejected with NullPointerException.
      this.processActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public Pixel3dProcessActivityModule.Subcomponent build() {
      // Throws IllegalStateException if no activity was seeded.
      Preconditions.checkBuilderRequirement(processActivity, Pixel3dProcessActivity.class);
      return new Pixel3dProcessActivitySubcomponentImpl(processActivity);
    }
  }

    /**
     * Subcomponent for Dispatch3dActivity. It does not keep the activity, because both of its
     * extra members come from component-level providers.
     */
    private final class Dispatch3dActivitySubcomponentImpl implements Dispatch3dActivityModule.Subcomponent {
        private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity activity) {

        }

        @Override
        public void inject(Dispatch3dActivity activity) {
            injectDispatch3dActivity(activity);
        }

        /**
         * Dispatchers first, then two cached services.
         */
        private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            // The member named ad reward timer receives the cached AdsTimestamps, and the settings
            // member receives the ToggleSettingsStore.
            Dispatch3dActivityInjector.setAdRewardTimer(instance, admobRepositoryProvider.get());
            Dispatch3dActivityInjector.setSettings(instance, toggleSettingsStoreProvider.get());
            return instance;
        }
    }

  /**
   * Builder for Dispatch3dActivity.
   */
  private final class Dispatch3dActivitySubcomponentBuilder extends Dispatch3dActivityModule.Subcomponent.SubcomponentBuilder {
    private Dispatch3dActivity seedInstance;

    @Override
    public void seedInstance(Dispatch3dActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public Dispatch3dActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, Dispatch3dActivity.class);
      return new Dispatch3dActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for PublishProcessActivity. It keeps the activity as the view model owner.
   */
  private final class PublishProcessActivitySubcomponentImpl implements PublishProcessActivityModule.Subcomponent {
    private final PublishProcessActivity seedInstance;

    private PublishProcessActivitySubcomponentImpl(PublishProcessActivity activity) {
      seedInstance = activity;
    }

    /**
     * PublishProcessViewModelProvider pairs the activity with the shared factory.
     * PublishSelectFragment and PublishTagFragment request the same class through their own
     * providers.
     */
    private PublishProcessViewModel getPublishProcessViewModel() {
      return com.cyvotor.pablo.presentation.publishprocess.PublishProcessViewModelProvider.proxyProvideViewModel(seedInstance,
          AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PublishProcessActivity activity) {
      injectPublishProcessActivity(activity);
    }

    /**
     * Dispatchers, then the publish process view model.
     */
    private PublishProcessActivity injectPublishProcessActivity(PublishProcessActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivityInjector.injectViewModel(activity, getPublishProcessViewModel());
      return activity;
    }
  }

  /**
   * Builder for PublishProcessActivity.
   */
  private final class PublishProcessActivitySubcomponentBuilder extends PublishProcessActivityModule.Subcomponent.SubcomponentBuilder {
    private PublishProcessActivity seedInstance;

    @Override
    public void seedInstance(PublishProcessActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PublishProcessActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PublishProcessActivity.class);
      return new PublishProcessActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Kept in the injector map so the dispatcher can resolve SchemeLauncherActivity without
   * throwing.
   */
  private final class SchemeLauncherActivitySubcomponentImpl implements SchemeLauncherActivityModule.Subcomponent {
    private SchemeLauncherActivitySubcomponentImpl(SchemeLauncherActivity activity) {}

    // The activity has no members to inject.
    @Override
    public void inject(SchemeLauncherActivity activity) {}
  }

  /**
   * Builder for SchemeLauncherActivity. It still enforces a non-null activity, even though the
   * subcomponent ignores it.
   */
  private final class SchemeLauncherActivitySubcomponentBuilder extends SchemeLauncherActivityModule.Subcomponent.SubcomponentBuilder {
    private SchemeLauncherActivity seedInstance;

    @Override
    public void seedInstance(SchemeLauncherActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public SchemeLauncherActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SchemeLauncherActivity.class);
      return new SchemeLauncherActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for EasyDebugActivity, which sets only the two fragment dispatchers.
   */
  private final class EasyDebugActivitySubcomponentImpl implements EasyDebugActivityModule.Subcomponent {
    private EasyDebugActivitySubcomponentImpl(EasyDebugActivity activity) {}

    @Override
    public void inject(EasyDebugActivity activity) {
      injectEasyDebugActivity(activity);
    }

    private EasyDebugActivity injectEasyDebugActivity(EasyDebugActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for EasyDebugActivity.
   */
  private final class EasyDebugActivitySubcomponentBuilder extends EasyDebugActivityModule.Subcomponent.SubcomponentBuilder {
    private EasyDebugActivity seedInstance;

    @Override
    public void seedInstance(EasyDebugActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public EasyDebugActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, EasyDebugActivity.class);
      return new EasyDebugActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for RecoveryActivity, which sets only the two fragment dispatchers.
   */
  private final class RecoveryActivitySubcomponentImpl implements RecoveryActivityModule.Subcomponent {
    private RecoveryActivitySubcomponentImpl(RecoveryActivity activity) {}

    @Override
    public void inject(RecoveryActivity activity) {
      injectRecoveryActivity(activity);
    }

    private RecoveryActivity injectRecoveryActivity(RecoveryActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for RecoveryActivity.
   */
  private final class RecoveryActivitySubcomponentBuilder extends RecoveryActivityModule.Subcomponent.SubcomponentBuilder {
    private RecoveryActivity seedInstance;

    @Override
    public void seedInstance(RecoveryActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public RecoveryActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RecoveryActivity.class);
      return new RecoveryActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for PromotionInputActivity. Both extra members are cached services, so the
   * activity is not kept.
   */
  private final class PromotionInputActivitySubcomponentImpl implements PromotionInputActivityModule.Subcomponent {
    private PromotionInputActivitySubcomponentImpl(PromotionInputActivity activity) {}

    @Override
    public void inject(PromotionInputActivity activity) {
      injectPromotionInputActivity(activity);
    }

    /**
     * Besides the two dispatchers, it sets the coupon member from couponBOProvider and the billing
     * member from purchaseManagerProvider.
     */
    private PromotionInputActivity injectPromotionInputActivity(PromotionInputActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.setting.PromotionInputInjector.injectCouponApi(activity, AppComponentImpl.this.couponBOProvider.get());
      com.cyvotor.pablo.presentation.setting.PromotionInputInjector.injectBillingManager(activity, AppComponentImpl.this.purchaseManagerProvider.get());
      return activity;
    }
  }

  /**
   * Builder for PromotionInputActivity.
   */
  private final class PromotionInputActivitySubcomponentBuilder extends PromotionInputActivityModule.Subcomponent.SubcomponentBuilder {
    private PromotionInputActivity seedInstance;

    @Override
    public void seedInstance(PromotionInputActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PromotionInputActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PromotionInputActivity.class);
      return new PromotionInputActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for ProfileSettingActivity. It keeps the activity as owner for the settings view
   * model and the Glide manager.
   */
  private final class ProfileSettingActivitySubcomponentImpl implements ProfileSettingActivityModule.Subcomponent {
    private final ProfileSettingActivity seedInstance;

    private ProfileSettingActivitySubcomponentImpl(ProfileSettingActivity activity) {
      seedInstance = activity;
    }

    /**
     * Factory-backed SettingViewModel, with this activity as owner.
     */
    private SettingViewModel getSettingViewModel() {
      return com.cyvotor.pablo.presentation.setting.SettingViewModel_Factory.provideSettingViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * A Glide RequestManager derived from the seeded activity instead of a fragment.
     */
    private RequestManager getRequestManager() {
      return GlideActivityProvideFactory.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(ProfileSettingActivity activity) {
      injectProfileSettingActivity(activity);
    }

    /**
     * Toaster, then view model, then Glide manager, after the two dispatchers.
     */
    private ProfileSettingActivity injectProfileSettingActivity(ProfileSettingActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.setting.ProfileSettingInjector.injectToaster(activity, AppComponentImpl.this.errorToasterProvider.get());
      com.cyvotor.pablo.presentation.setting.ProfileSettingInjector.injectViewModel(activity, getSettingViewModel());
      com.cyvotor.pablo.presentation.setting.ProfileSettingInjector.injectGlideManager(activity, getRequestManager());
      return activity;
    }
  }

  /**
   * Builder for ProfileSettingActivity.
   */
  private final class ProfileSettingActivitySubcomponentBuilder extends ProfileSettingActivityModule.Subcomponent.SubcomponentBuilder {
    private ProfileSettingActivity seedInstance;

    @Override
    public void seedInstance(ProfileSettingActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public ProfileSettingActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ProfileSettingActivity.class);
      return new ProfileSettingActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for GalleryCreatorActivity. It keeps the activity for the Glide manager and two
   * view models.
   */
  private final class GalleryCreatorActivitySubcomponentImpl implements GalleryCreatorActivityModule.Subcomponent {
    private final GalleryCreatorActivity seedInstance;

    private GalleryCreatorActivitySubcomponentImpl(GalleryCreatorActivity activity) {
      seedInstance = activity;
    }

    /**
     * A Glide RequestManager derived from the activity.
     */
    private RequestManager getRequestManager() {
      return GlideActivityProvideFactory.provideRequestManager(seedInstance);
    }

    /**
     * GalleryViewModels resolves the creator view model with this activity as owner.
     */
    private GalleryCreatorViewModel getCreatorViewModel() {
      return GalleryViewModels.provideGalleryCreatorViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    /**
     * Same helper class, for the overall gallery view model with this activity as owner. Fragments
     * that need this class resolve it through their own factory methods with the fragment as
     * owner.
     */
    private GalleryOverallViewModel getOverallViewModel() {
      return GalleryViewModels.provideGalleryOverallViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(GalleryCreatorActivity activity) {
      injectGalleryCreatorActivity(activity);
    }

    /**
     * Five members after the dispatchers. The GIF frame loader is the cached one shared with the
     * gallery fragments.
     */
    private GalleryCreatorActivity injectGalleryCreatorActivity(GalleryCreatorActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivityInjector.injectGlideManager(activity, getRequestManager());
      com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivityInjector.injectCreatorViewModel(activity, getCreatorViewModel());
      com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivityInjector.injectOverallViewModel(activity, getOverallViewModel());
      com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivityInjector.injectToaster(activity, AppComponentImpl.this.errorToasterProvider.get());
      com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivityInjector.injectGifFrameLoader(activity, AppComponentImpl.this.gifFrameLoaderProvider.get());
      return activity;
    }
  }

  /**
   * Builder for GalleryCreatorActivity.
   */
  private final class GalleryCreatorActivitySubcomponentBuilder extends GalleryCreatorActivityModule.Subcomponent.SubcomponentBuilder {
    private GalleryCreatorActivity seedInstance;

    @Override
    public void seedInstance(GalleryCreatorActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public GalleryCreatorActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GalleryCreatorActivity.class);
      return new GalleryCreatorActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for PixelationActivity. Its injection sets only the subscribe view model and
   * calls neither fragment-injector setter.
   */
  private final class PixelationActivitySubcomponentImpl implements PixelationActivityModule.Subcomponent {
    private final PixelationActivity seedInstance;

    private PixelationActivitySubcomponentImpl(PixelationActivity activity) {
      seedInstance = activity;
    }

    /**
     * Resolved through the root package's SubscribeViewModelFactory, the same class
     * PixelMainActivity uses, with this activity as owner.
     */
    private SubscribeViewModel getSubscribeViewModel() {
      return com.cyvotor.pablo.SubscribeViewModelFactory.provideSubscribeViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelationActivity activity) {
      injectPixelationActivity(activity);
    }

    /**
     * A single setter, run at inject time.
     */
    private PixelationActivity injectPixelationActivity(PixelationActivity activity) {
      PixelationActivitySetters.setSubscribeViewModel(activity, getSubscribeViewModel());
      return activity;
    }
  }

  /**
   * Builder for PixelationActivity.
   */
  private final class PixelationActivitySubcomponentBuilder extends PixelationActivityModule.Subcomponent.SubcomponentBuilder {
    private PixelationActivity seedInstance;

    @Override
    public void seedInstance(PixelationActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public PixelationActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PixelationActivity.class);
      return new PixelationActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for WeeklyBestActivity. It keeps the activity to own the category view model.
   */
  private final class WeeklyBestActivitySubcomponentImpl implements WeeklyBestActivityModule.Subcomponent {
    private final WeeklyBestActivity seedInstance;

    private WeeklyBestActivitySubcomponentImpl(WeeklyBestActivity activity) {
      seedInstance = activity;
    }

    /**
     * CategoryViewModelFactory2 pairs this activity with the shared factory.
     */
    private CategoryViewModel getCategoryViewModel() {
      return CategoryViewModelFactory2.provideCategoryViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(WeeklyBestActivity activity) {
      injectWeeklyBestActivity(activity);
    }

    /**
     * Dispatchers, then the category view model.
     */
    private WeeklyBestActivity injectWeeklyBestActivity(WeeklyBestActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.category.WeeklyBestInjector.injectViewModel(activity, getCategoryViewModel());
      return activity;
    }
  }

  /**
   * Builder for WeeklyBestActivity.
   */
  private final class WeeklyBestActivitySubcomponentBuilder extends WeeklyBestActivityModule.Subcomponent.SubcomponentBuilder {
    private WeeklyBestActivity seedInstance;

    @Override
    public void seedInstance(WeeklyBestActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public WeeklyBestActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, WeeklyBestActivity.class);
      return new WeeklyBestActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for RecommendedItemsActivity. It keeps the activity to own the category view
   * model.
   */
  private final class RecommendedItemsActivitySubcomponentImpl implements RecommendedItemsActivityModule.Subcomponent {
    private final RecommendedItemsActivity seedInstance;

    private RecommendedItemsActivitySubcomponentImpl(RecommendedItemsActivity activity) {
      seedInstance = activity;
    }

    /**
     * CategoryViewModels resolves the category view model with this activity as owner.
     */
    private CategoryViewModel getCategoryViewModel() {
      return CategoryViewModels.provideCategoryViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(RecommendedItemsActivity activity) {
      injectRecommendedItemsActivity(activity);
    }

    /**
     * Besides the view model, it sets the cached UserRepository directly.
     */
    private RecommendedItemsActivity injectRecommendedItemsActivity(RecommendedItemsActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      com.cyvotor.pablo.presentation.category.RecommendedItemsInjector.injectViewModel(activity, getCategoryViewModel());
      com.cyvotor.pablo.presentation.category.RecommendedItemsInjector.injectUserRepository(activity, AppComponentImpl.this.userRepositoryProvider.get());
      return activity;
    }
  }

  /**
   * Builder for RecommendedItemsActivity.
   */
  private final class RecommendedItemsActivitySubcomponentBuilder extends RecommendedItemsActivityModule.Subcomponent.SubcomponentBuilder {
    private RecommendedItemsActivity seedInstance;

    @Override
    public void seedInstance(RecommendedItemsActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public RecommendedItemsActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RecommendedItemsActivity.class);
      return new RecommendedItemsActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for UnlimitedPreviewActivity. It keeps the activity to own its view model.
   */
  private final class UnlimitedPreviewActivitySubcomponentImpl implements UnlimitedPreviewActivityModule.Subcomponent {
    private final UnlimitedPreviewActivity seedInstance;

    private UnlimitedPreviewActivitySubcomponentImpl(UnlimitedPreviewActivity activity) {
      seedInstance = activity;
    }

    /**
     * Resolved through UnlimitedPreviewViewModelModule at inject time.
     */
    private UnlimitedPreviewViewModel getUnlimitedPreviewViewModel() {
      return UnlimitedPreviewViewModelModule.createUnlimitedPreviewViewModel(seedInstance, AppComponentImpl.this.viewModelFactoryProvider.get());
    }

    @Override
    public void inject(UnlimitedPreviewActivity activity) {
      injectUnlimitedPreviewActivity(activity);
    }

    /**
     * View model, then the billing member from purchaseManagerProvider, after the dispatchers.
     */
    private UnlimitedPreviewActivity injectUnlimitedPreviewActivity(UnlimitedPreviewActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      UnlimitedPreviewActivitySetters.setViewModel(activity, getUnlimitedPreviewViewModel());
      UnlimitedPreviewActivitySetters.setBillingClient(activity, AppComponentImpl.this.purchaseManagerProvider.get());
      return activity;
    }
  }

  /**
   * Builder for UnlimitedPreviewActivity.
   */
  private final class UnlimitedPreviewActivitySubcomponentBuilder extends UnlimitedPreviewActivityModule.Subcomponent.SubcomponentBuilder {
    private UnlimitedPreviewActivity seedInstance;

    @Override
    public void seedInstance(UnlimitedPreviewActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public UnlimitedPreviewActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, UnlimitedPreviewActivity.class);
      return new UnlimitedPreviewActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for SplashDialogFragmentActivity, which sets only the two fragment dispatchers.
   */
  private final class SplashDialogFragmentActivitySubcomponentImpl implements SplashDialogFragmentActivityModule.Subcomponent {
    private SplashDialogFragmentActivitySubcomponentImpl(SplashDialogFragmentActivity activity) {}

    @Override
    public void inject(SplashDialogFragmentActivity activity) {
      injectSplashDialogFragmentActivity(activity);
    }

    private SplashDialogFragmentActivity injectSplashDialogFragmentActivity(SplashDialogFragmentActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponentImpl.this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.fragmentInjector());
      return activity;
    }
  }

  /**
   * Builder for SplashDialogFragmentActivity.
   */
  private final class SplashDialogFragmentActivitySubcomponentBuilder extends SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder {
    private SplashDialogFragmentActivity seedInstance;

    @Override
    public void seedInstance(SplashDialogFragmentActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }

    @Override
    public SplashDialogFragmentActivityModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SplashDialogFragmentActivity.class);
      return new SplashDialogFragmentActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Builder for SettingFragment. build throws IllegalStateException if no fragment was seeded.
   */
  private final class SettingFragmentSubcomponentBuilder extends SettingFragmentInjectorModule.Builder.BaseBuilder {
    private SettingFragment seedInstance;

    @Override
    public void seedInstance(SettingFragment fragment) {
      // Null is rejected with NullPointerException.
      seedInstance = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SettingFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, SettingFragment.class);
      return new SettingFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for SettingFragment. It keeps the fragment for the view model and the social auth
   * launcher.
   */
  private final class SettingFragmentSubcomponentImpl implements SettingFragmentInjectorModule.Builder {
    private final SettingFragment settingFragment;

    /**
     * Factory-backed SettingViewModel, with this fragment as owner.
     */
    private SettingViewModel settingViewModel() {
      return com.cyvotor.pablo.presentation.setting.SettingViewModelProvider.provideViewModel(settingFragment, viewModelFactoryProvider.get());
    }

    /**
     * SnsAuthLauncher derived from the seeded fragment, built anew on each injection.
     */
    private com.cyvotor.pablo.snsauth.SnsAuthLauncher snsAuthManager() {
      return com.cyvotor.pablo.presentation.setting.SnsAuthProvider.provideSnsAuthManager(settingFragment);
    }

    private SettingFragmentSubcomponentImpl(SettingFragment settingFragment) {
      this.settingFragment = settingFragment;
    }

    /**
     * subscribeViewModel() has no local definition here, so it calls the component method, which
     * builds a fresh SubscribeViewModel outside the ViewModelFactory.
     */
    private SettingFragment injectSetting(SettingFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectViewModel(instance, settingViewModel());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectSnsAuthManager(instance, snsAuthManager());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectToastHelper(instance, errorToasterProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingFragment settingFragment) {
      injectSetting(settingFragment);
    }
  }

  /**
   * Builder for LoginFragment. Here build is declared before seedInstance, which does not change
   * how either works.
   */
  private final class LoginFragmentSubcomponentBuilder extends LoginFragmentInjectorModule.Builder.BaseBuilder {
    private LoginFragment loginFragment;

    public LoginFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(loginFragment, LoginFragment.class);
      return new LoginFragmentSubcomponentImpl(loginFragment);
    }

    @Override
    public void seedInstance(LoginFragment instance) {
      // Null is rejected with NullPointerException.
      this.loginFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for LoginFragment. It keeps the fragment for the view model and the social auth
   * launcher.
   */
  private final class LoginFragmentSubcomponentImpl implements LoginFragmentInjectorModule.Builder {
    private final LoginFragment loginFragment;

    /**
     * LoginFragmentViewModelFactory pairs the fragment with the shared factory. LoginActivity and
     * CouponLoginFragment use their own factories for the same class.
     */
    private LoginViewModel loginViewModel() {
      return com.cyvotor.pablo.presentation.login.LoginFragmentViewModelFactory.provideViewModel(loginFragment, viewModelFactoryProvider.get());
    }

    /**
     * A new SnsAuthLauncher derived from this fragment.
     */
    private com.cyvotor.pablo.snsauth.SnsAuthLauncher snsAuthManager() {
      return com.cyvotor.pablo.presentation.login.LoginFragmentSnsAuthFactory.provideSnsAuth(loginFragment);
    }

    private LoginFragmentSubcomponentImpl(LoginFragment loginFragment) {
      this.loginFragment = loginFragment;
    }

    /**
     * View model, launcher and toaster, after the child dispatcher.
     */
    private LoginFragment injectLogin(LoginFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectViewModel(instance, loginViewModel());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectSnsAuthManager(instance, snsAuthManager());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLogin(loginFragment);
    }
  }

  /**
   * Builder for RecommendFragment.
   */
  private final class RecommendFragmentSubcomponentBuilder extends RecommendFragmentInjectorModule.Builder.BaseBuilder {
    private RecommendFragment recommendFragment;

    public RecommendFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(recommendFragment, RecommendFragment.class);
      return new RecommendFragmentSubcomponentImpl(recommendFragment);
    }

    @Override
    public void seedInstance(RecommendFragment instance) {
      // Null is rejected with NullPointerException.
      this.recommendFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for RecommendFragment. It keeps the fragment for the view model and the Glide
   * manager.
   */
  private final class RecommendFragmentSubcomponentImpl implements RecommendFragmentInjectorModule.Builder {
    private final RecommendFragment recommendFragment;

    /**
     * Factory-backed RecommendViewModel, with this fragment as owner.
     */
    private RecommendViewModel recommendViewModel() {
      return com.cyvotor.pablo.presentation.recommend.RecommendModule_ProvideViewModelFactory.provideViewModel(recommendFragment, viewModelFactoryProvider.get());
    }

    /**
     * Glide RequestManager derived from the fragment.
     */
    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(recommendFragment);
    }

    private RecommendFragmentSubcomponentImpl(RecommendFragment recommendFragment) {
      this.recommendFragment = recommendFragment;
    }

    /**
     * View model, Glide manager and the cached GifBitmapLoader, after the child dispatcher.
     */
    private RecommendFragment injectRecommend(RecommendFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.recommend.RecommendFragment_MembersInjector.injectViewModel(instance, recommendViewModel());
      com.cyvotor.pablo.presentation.recommend.RecommendFragment_MembersInjector.injectRequestManager(instance, requestManager());
      com.cyvotor.pablo.presentation.recommend.RecommendFragment_MembersInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }

    @Override
    public void inject(RecommendFragment recommendFragment) {
      injectRecommend(recommendFragment);
    }
  }

  /**
   * Builder for StoreFragment.
   */
  private final class StoreFragmentSubcomponentBuilder extends StoreFragmentInjectorModule.Builder.BaseBuilder {
    private StoreFragment storeFragment;

    public StoreFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(storeFragment, StoreFragment.class);
      return new StoreFragmentSubcomponentImpl(storeFragment);
    }

    @Override
    public void seedInstance(StoreFragment instance) {
      // Null is rejected with NullPointerException.
      this.storeFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for StoreFragment.
   */
  private final class StoreFragmentSubcomponentImpl implements StoreFragmentInjectorModule.Builder {
    private final StoreFragment storeFragment;

    /**
     * StoreViewModel_FragmentFactory pairs the fragment with the shared factory.
     */
    private StoreViewModel storeViewModel() {
      return com.cyvotor.pablo.presentation.store.StoreViewModel_FragmentFactory.provideViewModel(storeFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(storeFragment);
    }

    private StoreFragmentSubcomponentImpl(StoreFragment storeFragment) {
      this.storeFragment = storeFragment;
    }

    /**
     * Three members after the child dispatcher.
     */
    private StoreFragment injectStore(StoreFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectViewModel(instance, storeViewModel());
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectRequestManager(instance, requestManager());
      // The image loader slot is filled from gifBitmapLoaderProvider, the same GifBitmapLoader
      // provider used elsewhere under other member names.
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectImageLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }

    @Override
    public void inject(StoreFragment storeFragment) {
      injectStore(storeFragment);
    }
  }

  /**
   * Builder for PurchaseListFragment.
   */
  private final class PurchaseListFragmentSubcomponentBuilder extends PurchaseListFragmentInjectorModule.Builder.BaseBuilder {
    private PurchaseListFragment purchaseListFragment;

    public PurchaseListFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(purchaseListFragment, PurchaseListFragment.class);
      return new PurchaseListFragmentSubcomponentImpl(purchaseListFragment);
    }

    @Override
    public void seedInstance(PurchaseListFragment instance) {
      // Null is rejected with NullPointerException.
      this.purchaseListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for PurchaseListFragment.
   */
  private final class PurchaseListFragmentSubcomponentImpl implements PurchaseListFragmentInjectorModule.Builder {
    private final PurchaseListFragment purchaseListFragment;

    /**
     * Factory-backed purchase list view model, with this fragment as owner.
     */
    private PurchaseListViewModel purchaseListViewModel() {
      return com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModelFromFragmentFactory.provideViewModel(purchaseListFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(purchaseListFragment);
    }

    private PurchaseListFragmentSubcomponentImpl(PurchaseListFragment purchaseListFragment) {
      this.purchaseListFragment = purchaseListFragment;
    }

    /**
     * View model and Glide manager after the child dispatcher.
     */
    private PurchaseListFragment injectPurchaseList(PurchaseListFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragmentInjector.injectViewModel(instance, purchaseListViewModel());
      com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragmentInjector.injectRequestManager(instance, requestManager());
      return instance;
    }

    @Override
    public void inject(PurchaseListFragment purchaseListFragment) {
      injectPurchaseList(purchaseListFragment);
    }
  }

  /**
   * Builder for ProductFragment.
   */
  private final class ProductFragmentSubcomponentBuilder extends ProductFragmentInjectorModule.Builder.BaseBuilder {
    private ProductFragment productFragment;

    public ProductFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(productFragment, ProductFragment.class);
      return new ProductFragmentSubcomponentImpl(productFragment);
    }

    @Override
    public void seedInstance(ProductFragment instance) {
      // Null is rejected with NullPointerException.
      this.productFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ProductFragment.
   */
  private final class ProductFragmentSubcomponentImpl implements ProductFragmentInjectorModule.Builder {
    private final ProductFragment productFragment;

    /**
     * ProductFragmentModule's factory pairs this fragment with the shared ViewModelFactory.
     * ProductActivity and ProductInfoFragment use their own factory classes.
     */
    private ProductViewModel productViewModel() {
      return com.cyvotor.pablo.presentation.product.ProductFragmentModule_ProvideProductViewModelFactory.provideProductViewModel(productFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(productFragment);
    }

    private ProductFragmentSubcomponentImpl(ProductFragment productFragment) {
      this.productFragment = productFragment;
    }

    /**
     * View model, Glide manager and GIF bitmap loader after the child dispatcher.
     */
    private ProductFragment injectProduct(ProductFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectViewModel(instance, productViewModel());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectRequestManager(instance, requestManager());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }

    @Override
    public void inject(ProductFragment productFragment) {
      injectProduct(productFragment);
    }
  }

  /**
   * Builder for ProductInfoFragment.
   */
  private final class ProductInfoFragmentSubcomponentBuilder extends ProductInfoFragmentInjectorModule.Builder.BaseBuilder {
    private ProductInfoFragment productInfoFragment;

    public ProductInfoFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(productInfoFragment, ProductInfoFragment.class);
      return new ProductInfoFragmentSubcomponentImpl(productInfoFragment);
    }

    @Override
    public void seedInstance(ProductInfoFragment instance) {
      // Null is rejected with NullPointerException.
      this.productInfoFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for ProductInfoFragment.
   */
  private final class ProductInfoFragmentSubcomponentImpl implements ProductInfoFragmentInjectorModule.Builder {
    private final ProductInfoFragment productInfoFragment;

    /**
     * ProductInfoFragmentModule's factory pairs this fragment with the shared ViewModelFactory.
     */
    private ProductViewModel productViewModel() {
      return com.cyvotor.pablo.presentation.product.ProductInfoFragmentModule_ProvideProductViewModelFactory.provideProductViewModel(productInfoFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(productInfoFragment);
    }

    private ProductInfoFragmentSubcomponentImpl(ProductInfoFragment productInfoFragment) {
      this.productInfoFragment = productInfoFragment;
    }

    /**
     * View model and Glide manager after the child dispatcher.
     */
    private ProductInfoFragment injectProductInfo(ProductInfoFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.product.ProductInfoFragmentInjector.injectViewModel(instance, productViewModel());
      com.cyvotor.pablo.presentation.product.ProductInfoFragmentInjector.injectRequestManager(instance, requestManager());
      return instance;
    }

    @Override
    public void inject(ProductInfoFragment productInfoFragment) {
      injectProductInfo(productInfoFragment);
    }
  }

  /**
   * Builder for CategoryListFragment. build throws IllegalStateException if no fragment was
   * seeded.
   */
  private final class CategoryListFragmentSubcomponentBuilder extends CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder {
    private CategoryListFragment categoryListFragment;

    public CategoryListFragmentModule.CategoryListFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(categoryListFragment, CategoryListFragment.class);
      return new CategoryListFragmentSubcomponentImpl(categoryListFragment);
    }

    @Override
    public void seedInstance(CategoryListFragment instance) {
      // Null is rejected with NullPointerException.
      this.categoryListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for CategoryListFragment.
   */
  private final class CategoryListFragmentSubcomponentImpl implements CategoryListFragmentModule.CategoryListFragmentSubcomponent {
    private final CategoryListFragment categoryListFragment;

    /**
     * CategoryListFragmentViewModelFactory pairs the fragment with the shared factory.
     */
    private CategoryListViewModel categoryListViewModel() {
      return com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentViewModelFactory.provideViewModel(categoryListFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryListFragment);
    }

    private CategoryListFragmentSubcomponentImpl(CategoryListFragment categoryListFragment) {
      this.categoryListFragment = categoryListFragment;
    }

    /**
     * Same shape as the banner injection, except this first step goes through DaggerFragment_MembersInjector
     * rather than DaggerAppCompatDialogFragment_MembersInjector. The fragment injectors below all use DaggerFragment_MembersInjector.
     */
    private CategoryListFragment injectCategoryList(CategoryListFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectViewModel(instance, categoryListViewModel());
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectGlide(instance, requestManager());
      // The cached achievement collector is the same one the application and other screens hold.
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      return instance;
    }

    @Override
    public void inject(CategoryListFragment categoryListFragment) {
      injectCategoryList(categoryListFragment);
    }
  }

  /**
   * Builder for CollectionListFragment.
   */
  private final class CollectionListFragmentSubcomponentBuilder extends CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder {
    private CollectionListFragment collectionListFragment;

    public CollectionListFragmentModule.CollectionListFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(collectionListFragment, CollectionListFragment.class);
      return new CollectionListFragmentSubcomponentImpl(collectionListFragment);
    }

    @Override
    public void seedInstance(CollectionListFragment instance) {
      // Null is rejected with NullPointerException.
      this.collectionListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for CollectionListFragment. It keeps the fragment to own two view models and the
   * Glide manager.
   */
  private final class CollectionListFragmentSubcomponentImpl implements CollectionListFragmentModule.CollectionListFragmentSubcomponent {
    private final CollectionListFragment collectionListFragment;

    /**
     * Factory-backed subscribe view model, with this fragment as owner.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.presentation.collectiongroup.SubscribeFragmentViewModel_Factory.provideSubscribeViewModel(collectionListFragment, viewModelFactoryProvider.get());
    }

    /**
     * Factory-backed collection item view model, with this fragment as owner.
     */
    private CollectionItemViewModel collectionItemViewModel() {
      return com.cyvotor.pablo.presentation.collectiongroup.CollectionFragmentViewModel_Factory.provideCollectionItemViewModel(collectionListFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(collectionListFragment);
    }

    private CollectionListFragmentSubcomponentImpl(CollectionListFragment collectionListFragment) {
      this.collectionListFragment = collectionListFragment;
    }

    /**
     * Five members after the child dispatcher: two view models, the Glide manager, the achievement
     * collector and the GIF bitmap loader.
     */
    private CollectionListFragment injectCollectionList(CollectionListFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectCollectionItemViewModel(instance, collectionItemViewModel());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectRequestManager(instance, requestManager());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }

    @Override
    public void inject(CollectionListFragment collectionListFragment) {
      injectCollectionList(collectionListFragment);
    }
  }

    /**
     * Builder for CategoryFragment.
     */
    private final class CategoryFragmentSubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
        private CategoryFragment categoryFragment;

        @Override
        public void seedInstance(CategoryFragment instance) {
            // Null is rejected with NullPointerException.
            categoryFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
            // Throws IllegalStateException if no fragment was seeded.
            Preconditions.checkBuilderRequirement(categoryFragment, CategoryFragment.class);
            return new CategoryFragmentSubcomponentImpl(categoryFragment);
        }
    }

  /**
   * Subcomponent for CategoryFragment.
   */
  private final class CategoryFragmentSubcomponentImpl implements CategoryFragmentModule.CategoryFragmentSubcomponent {
    private final CategoryFragment categoryFragment;

    /**
     * CategoryFragmentViewModelFactory pairs this fragment with the shared factory.
     */
    private CategoryViewModel categoryViewModel() {
      return com.cyvotor.pablo.presentation.category.CategoryFragmentViewModelFactory.provideCategoryViewModel(categoryFragment, viewModelFactoryProvider.get());
    }

    /**
     * Factory-backed subscribe view model, with this fragment as owner.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.presentation.category.SubscribeFragmentViewModelFactory.provideSubscribeViewModel(categoryFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryFragment);
    }

    private CategoryFragmentSubcomponentImpl(CategoryFragment categoryFragment) {
      this.categoryFragment = categoryFragment;
    }

    /**
     * Event logger first, then the two view models, the Glide manager, the achievement collector
     * and the GIF loader.
     */
    private CategoryFragment injectCategory(CategoryFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectAnalyticsTracker(instance, eventLoggerProvider.get());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectViewModel(instance, categoryViewModel());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectGlideManager(instance, requestManager());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }

    @Override
    public void inject(CategoryFragment categoryFragment) {
      injectCategory(categoryFragment);
    }
  }

  /**
   * Builder for CategoryInfoFragment.
   */
  private final class CategoryInfoFragmentSubcomponentBuilder extends CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder {
    private CategoryInfoFragment categoryInfoFragment;

    @Override
    public void seedInstance(CategoryInfoFragment instance) {
      this.categoryInfoFragment = Preconditions.checkNotNull(instance);
    }

    public CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(categoryInfoFragment, CategoryInfoFragment.class);
      // build returns this component's inner CategoryInfoFragmentInjector. The package-level class
      // of the same name, used inside injectCategoryInfo, is a different class and is written in
      // full there.
      return new CategoryInfoFragmentInjector(categoryInfoFragment);
    }
  }

  /**
   * Subcomponent for CategoryInfoFragment. It shares its simple name with the imported
   * presentation-package class.
   */
  private final class CategoryInfoFragmentInjector implements CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent {
    private final CategoryInfoFragment categoryInfoFragment;

    /**
     * CategoryViewModelFragmentFactory pairs this fragment with the shared factory.
     */
    private CategoryViewModel categoryViewModel() {
      return com.cyvotor.pablo.presentation.category.CategoryViewModelFragmentFactory.provideCategoryViewModel(categoryInfoFragment, viewModelFactoryProvider.get());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryInfoFragment);
    }

    private CategoryInfoFragmentInjector(CategoryInfoFragment categoryInfoFragment) {
      this.categoryInfoFragment = categoryInfoFragment;
    }

    /**
     * View model and Glide manager after the child dispatcher.
     */
    private CategoryInfoFragment injectCategoryInfo(CategoryInfoFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector.injectViewModel(instance, categoryViewModel());
      com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector.injectGlideManager(instance, requestManager());
      return instance;
    }

    @Override
    public void inject(CategoryInfoFragment categoryInfoFragment) {
      injectCategoryInfo(categoryInfoFragment);
    }
  }

  /**
   * Builder for Pixel2dFragment.
   */
  private final class Pixel2dFragmentSubcomponentBuilder extends Pixel2dFragmentInjectorModule.Builder.BaseBuilder {
    private Pixel2dFragment pixel2dFragment;

    public Pixel2dFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(pixel2dFragment, Pixel2dFragment.class);
      return new Pixel2dSubcomponentImpl(pixel2dFragment);
    }

    @Override
    public void seedInstance(Pixel2dFragment instance) {
      // Null is rejected with NullPointerException.
      this.pixel2dFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for Pixel2dFragment. It keeps the fragment as owner for five factory-backed view
   * models.
   */
  private final class Pixel2dSubcomponentImpl implements Pixel2dFragmentInjectorModule.Builder {
    private final Pixel2dFragment seedInstance;

    private Pixel2dSubcomponentImpl(Pixel2dFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Pixel2dViewModelProvider pairs the fragment with the shared factory.
     */
    private Pixel2dViewModel providePixel2dViewModel() {
      return Pixel2dViewModelProvider.providePixel2dViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.ReplayViewModelProvider.provideReplayViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.TutorialCompleteViewModelProvider.provideTutorialCompleteViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.SubscribeViewModelProvider.provideSubscribeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceViewModelProvider.providePurchaseInduceViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Calls the subscribe and purchase-induce helpers again, so one injection asks the factory
     * methods for each of those view models twice: once here, and once for the fields that are set
     * directly.
     */
    private PurchaseInduceHandler providePurchaseInduceHandler() {
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceHandlerProvider.providePurchaseInduceHandler(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    @Override
    public void inject(Pixel2dFragment fragment) {
      injectPixel2dFragment(fragment);
    }

    /**
     * Ten members after the child dispatcher, all set through PixelFragmentInjector.
     * EasyModeFragment and TutorialPixelFragment repeat the same ten.
     */
    private Pixel2dFragment injectPixel2dFragment(Pixel2dFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectReplayViewModel(instance, provideReplayViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAdManager(instance, adManagerProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectFileDownloader(instance, downloaderProvider.get());
      // musicPlayViewModel() resolves to the component method, which builds a MusicPlayViewModel
      // directly instead of through the factory.
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectMusicPlayViewModel(instance, musicPlayViewModel());
      return instance;
    }
  }

  /**
   * Builder for EasyModeFragment.
   */
  private final class EasyModeSubcomponentBuilder extends EasyModeFragmentInjectorModule.Builder.BaseBuilder {
    private EasyModeFragment seedInstance;

    @Override
    public void seedInstance(EasyModeFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public EasyModeFragmentInjectorModule.Builder build() {
      // Throws IllegalStateException if no fragment was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, EasyModeFragment.class);
      return new EasyModeSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for EasyModeFragment. It resolves six view models with this fragment as owner.
   */
  private final class EasyModeSubcomponentImpl implements EasyModeFragmentInjectorModule.Builder {
    private final EasyModeFragment seedInstance;

    private EasyModeSubcomponentImpl(EasyModeFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    private Pixel2dViewModel providePixel2dViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.Pixel2dFragmentViewModelFactory.providePixel2dViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.ReplayViewModelFactory2.provideReplayViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.TutorialCompleteViewModelFactory.provideTutorialCompleteViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.SubscribeViewModelFactory.provideSubscribeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceViewModelFactory.providePurchaseInduceViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * Builds the handler from fresh calls to the subscribe and purchase-induce helpers, so each of
     * those is requested twice per injection.
     */
    private PurchaseInduceHandler providePurchaseInduceHandler() {
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceHandlerFactory.providePurchaseInduceHandler(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    private EasyModeViewModel provideEasyModeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.EasyModeFragmentViewModelFactory.provideEasyModeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(EasyModeFragment fragment) {
      injectEasyModeFragment(fragment);
    }

    /**
     * The ten shared pixel members, then three that only the easy-mode fragment receives.
     */
    private EasyModeFragment injectEasyModeFragment(EasyModeFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectReplayViewModel(instance, provideReplayViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAdManager(instance, adManagerProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectFileDownloader(instance, downloaderProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectMusicPlayViewModel(instance, musicPlayViewModel());
      // After the ten shared members, three easy-mode members follow: the easy-mode view model,
      // the AppsFlyer tracker and the error logger.
      com.cyvotor.pablo.fragment.EasyModeFragmentInjector.setEasyModeViewModel(instance, provideEasyModeViewModel());
      com.cyvotor.pablo.fragment.EasyModeFragmentInjector.setTracker(instance, appsFlyerTrackerProvider.get());
      com.cyvotor.pablo.fragment.EasyModeFragmentInjector.setErrorLogger(instance, errorLoggerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for TutorialPixelFragment.
   */
  private final class TutorialPixelFragmentInjectorModuleBuilderBaseBuilder extends TutorialPixelFragmentInjectorModule.Builder.BaseBuilder {
    private TutorialPixelFragment seedInstance;

    @Override
    public void seedInstance(TutorialPixelFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public TutorialPixelFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, TutorialPixelFragment.class);
      return new TutorialPixelSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for TutorialPixelFragment. Its helpers use the proxy-named factory methods, with
   * this fragment as owner.
   */
  private final class TutorialPixelSubcomponentImpl implements TutorialPixelFragmentInjectorModule.Builder {
    private final TutorialPixelFragment seedInstance;

    private TutorialPixelSubcomponentImpl(TutorialPixelFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    private Pixel2dViewModel providePixel2dViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelFragmentFactory.proxyProvidePixel2dViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private ReplayViewModel provideReplayViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.ReplayViewModelFactory3.proxyProvideReplayViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private TutorialCompleteViewModel provideTutorialCompleteViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.TutorialCompleteViewModelFactory2.proxyProvideTutorialCompleteViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel provideSubscribeViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.SubscribeViewModelFragmentFactory.proxyProvideSubscribeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel providePurchaseInduceViewModel() {
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceViewModelFactory2.proxyProvidePurchaseInduceViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private PurchaseInduceHandler providePurchaseInduceHandler() {
      // The handler helper repeats the subscribe and purchase-induce requests, as in the other
      // pixel fragments.
      return com.cyvotor.pablo.presentation.pixel2d.PurchaseInduceHandlerFactory2.proxyProvidePurchaseInduceHandler(seedInstance, provideSubscribeViewModel(), providePurchaseInduceViewModel());
    }

    @Override
    public void inject(TutorialPixelFragment fragment) {
      injectTutorialPixelFragment(fragment);
    }

    /**
     * The same ten PixelFragmentInjector members as Pixel2dFragment, with no easy-mode additions.
     */
    private TutorialPixelFragment injectTutorialPixelFragment(TutorialPixelFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPixel2dViewModel(instance, providePixel2dViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectReplayViewModel(instance, provideReplayViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectTutorialCompleteViewModel(instance, provideTutorialCompleteViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceHandler(instance, providePurchaseInduceHandler());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectPurchaseInduceViewModel(instance, providePurchaseInduceViewModel());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectAdManager(instance, adManagerProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectFileDownloader(instance, downloaderProvider.get());
      com.cyvotor.pablo.fragment.PixelFragmentInjector.injectMusicPlayViewModel(instance, musicPlayViewModel());
      return instance;
    }
  }

  /**
   * Builder for PixelReplayFragment.
   */
  private final class PixelReplaySubcomponentBuilder extends PixelReplayFragmentInjectorModule.Builder.BaseBuilder {
    private PixelReplayFragment seedInstance;

    @Override
    public void seedInstance(PixelReplayFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public PixelReplayFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, PixelReplayFragment.class);
      return new PixelReplaySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for PixelReplayFragment.
   */
  private final class PixelReplaySubcomponentImpl implements PixelReplayFragmentInjectorModule.Builder {
    private final PixelReplayFragment seedInstance;

    private PixelReplaySubcomponentImpl(PixelReplayFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    private ReplayViewModel provideReplayViewModel() {
      // The 2D package's ReplayViewModelFactory, written in full because the pixelation package's
      // class of that name is imported.
      return com.cyvotor.pablo.presentation.pixel2d.ReplayViewModelFactory.provideReplayViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelReplayFragment fragment) {
      injectPixelReplayFragment(fragment);
    }

    /**
     * Replay view model only, after the child dispatcher.
     */
    private PixelReplayFragment injectPixelReplayFragment(PixelReplayFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.fragment.PixelReplayFragmentInjector.injectReplayViewModel(instance, provideReplayViewModel());
      return instance;
    }
  }

  /**
   * Builder for MoreFragment.
   */
  private final class MoreSubcomponentBuilder extends MoreFragmentInjectorModule.Builder.BaseBuilder {
    private MoreFragment seedInstance;

    @Override
    public void seedInstance(MoreFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MoreFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, MoreFragment.class);
      return new MoreSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for MoreFragment.
   */
  private final class MoreSubcomponentImpl implements MoreFragmentInjectorModule.Builder {
    private final MoreFragment seedInstance;

    private MoreSubcomponentImpl(MoreFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * Factory-backed MoreViewModel, with this fragment as owner.
     */
    private MoreViewModel provideMoreViewModel() {
      return com.cyvotor.pablo.presentation.more.MoreViewModelFactory.provideMoreViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(MoreFragment fragment) {
      injectMoreFragment(fragment);
    }

    /**
     * One view model after the child dispatcher.
     */
    private MoreFragment injectMoreFragment(MoreFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.more.MoreFragmentInjector.injectViewModel(instance, provideMoreViewModel());
      return instance;
    }
  }

  /**
   * Subcomponent for AchievementFragment. It keeps the fragment as owner for two view models and
   * the Glide manager.
   */
  private final class AchievementSubcomponentImpl implements AchievementFragmentModule.AchievementFragmentSubcomponent {
    private final AchievementFragment seedInstance;

    private AchievementSubcomponentImpl(AchievementFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The mission package's SubscribeViewModelFactory, written in full because several classes
     * share that simple name.
     */
    private SubscribeViewModel provideSubscribeViewModel() {
      return com.cyvotor.pablo.presentation.mission.SubscribeViewModelFactory.provideSubscribeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private AchievementViewModel provideAchievementViewModel() {
      return com.cyvotor.pablo.presentation.mission.AchievementViewModelFactory.provideAchievementViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private RequestManager provideRequestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(AchievementFragment fragment) {
      injectAchievementFragment(fragment);
    }

    /**
     * Two view models, the Glide manager and the cached achievement collector.
     */
    private AchievementFragment injectAchievementFragment(AchievementFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.mission.AchievementFragmentInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      com.cyvotor.pablo.presentation.mission.AchievementFragmentInjector.injectAchievementViewModel(instance, provideAchievementViewModel());
      com.cyvotor.pablo.presentation.mission.AchievementFragmentInjector.injectRequestManager(instance, provideRequestManager());
      com.cyvotor.pablo.presentation.mission.AchievementFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.get());
      return instance;
    }
  }

    /**
     * Builder for BackupFragment.
     */
    private final class BackupFragmentSubcomponentBuilder extends BackupFragmentModule.BackupFragmentSubcomponent.Builder {
        private BackupFragment backupFragment;

        @Override
        public void seedInstance(BackupFragment instance) {
            // Null is rejected with NullPointerException.
            backupFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public BackupFragmentModule.BackupFragmentSubcomponent build() {
            // Throws IllegalStateException if no fragment was seeded.
            Preconditions.checkBuilderRequirement(backupFragment, BackupFragment.class);
            return new BackupSubcomponentImpl(backupFragment);
        }
    }

  /**
   * Subcomponent for BackupFragment.
   */
  private final class BackupSubcomponentImpl implements BackupFragmentModule.BackupFragmentSubcomponent {
    private final BackupFragment seedInstance;

    private BackupSubcomponentImpl(BackupFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * BackupViewModelProvider2 pairs the fragment with the shared factory.
     */
    private BackupViewModel provideBackupViewModel() {
      return com.cyvotor.pablo.presentation.backup.BackupViewModelProvider2.provideBackupViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(BackupFragment fragment) {
      injectBackupFragment(fragment);
    }

    /**
     * View model and toaster after the child dispatcher.
     */
    private BackupFragment injectBackupFragment(BackupFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.backup.BackupFragmentInjector.injectViewModel(instance, provideBackupViewModel());
      com.cyvotor.pablo.presentation.backup.BackupFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for CouponDialogFragment.
   */
  private final class CouponSubcomponentBuilder extends CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder {
    private CouponDialogFragment seedInstance;

    @Override
    public void seedInstance(CouponDialogFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public CouponDialogFragmentModule.CouponDialogFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CouponDialogFragment.class);
      // Wraps the fragment in the inner CouponDialogFragmentInjector. Its presentation-package
      // namesake is written in full inside it.
      return new CouponDialogFragmentInjector(seedInstance);
    }
  }

  /**
   * Subcomponent for CouponDialogFragment.
   */
  private final class CouponDialogFragmentInjector implements CouponDialogFragmentModule.CouponDialogFragmentSubcomponent {
    private final CouponDialogFragment seedInstance;

    private CouponDialogFragmentInjector(CouponDialogFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * CouponViewModelProviderFactory pairs the dialog with the shared factory.
     */
    private CouponViewModel provideCouponViewModel() {
      return com.cyvotor.pablo.presentation.coupon.CouponViewModelProviderFactory.newCouponViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CouponDialogFragment fragment) {
      injectCouponDialogFragment(fragment);
    }

    /**
     * Uses the dialog-fragment dispatcher setter, then sets the coupon view model.
     */
    private CouponDialogFragment injectCouponDialogFragment(CouponDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.coupon.CouponDialogFragmentInjector.injectViewModel(instance, provideCouponViewModel());
      return instance;
    }
  }

  /**
   * Builder for FreeOrUnlimitedHomeFragment.
   */
  private final class FreeOrUnlimitedHomeSubcomponentBuilder extends FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder {
    private FreeOrUnlimitedHomeFragment seedInstance;

    @Override
    public void seedInstance(FreeOrUnlimitedHomeFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public FreeOrUnlimitedHomeFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, FreeOrUnlimitedHomeFragment.class);
      return new FreeOrUnlimitedHomeSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for FreeOrUnlimitedHomeFragment. It keeps the fragment as owner for two view
   * models and the Glide manager.
   */
  private final class FreeOrUnlimitedHomeSubcomponentImpl implements FreeOrUnlimitedHomeFragmentInjectorModule.Builder {
    private final FreeOrUnlimitedHomeFragment seedInstance;

    private FreeOrUnlimitedHomeSubcomponentImpl(FreeOrUnlimitedHomeFragment seedInstance) {
      this.seedInstance = seedInstance;
    }

    /**
     * The fragment package's MainViewModelFactory, written in full to tell it apart from the root
     * and viewmodel packages' classes.
     */
    private MainViewModel provideMainViewModel() {
      return com.cyvotor.pablo.fragment.MainViewModelFactory.provideMainViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    /**
     * FreeHomeSubscribeViewModelFactory pairs the fragment with the shared factory.
     */
    private SubscribeViewModel provideSubscribeViewModel() {
      return com.cyvotor.pablo.fragment.FreeHomeSubscribeViewModelFactory.provideSubscribeViewModel(seedInstance, viewModelFactoryProvider.get());
    }

    private RequestManager provideRequestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(seedInstance);
    }

    @Override
    public void inject(FreeOrUnlimitedHomeFragment fragment) {
      injectHomeFragment(fragment);
    }

    /**
     * Two view models, the Glide manager, the billing member from purchaseManagerProvider and the
     * GIF bitmap loader.
     */
    private FreeOrUnlimitedHomeFragment injectHomeFragment(FreeOrUnlimitedHomeFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentInjector.injectMainViewModel(instance, provideMainViewModel());
      com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentInjector.injectSubscribeViewModel(instance, provideSubscribeViewModel());
      com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentInjector.injectRequestManager(instance, provideRequestManager());
      com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentInjector.injectBillingClient(instance, purchaseManagerProvider.get());
      com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MyItemGridFragment.
   */
  private final class MyItemGridFragmentSubcomponentBuilder extends MyItemGridFragmentInjectorModule.Builder.BaseBuilder {
    private MyItemGridFragment seedInstance;

    @Override
    public void seedInstance(MyItemGridFragment instance) {
      // Null is rejected with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MyItemGridFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(seedInstance, MyItemGridFragment.class);
      return new MyItemGridFragmentInjector(seedInstance);
    }
  }

  /**
   * Subcomponent for MyItemGridFragment. It shares its simple name with the fragment package's
   * injector, which is written in full below.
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

    /**
     * The fragment package's ArtworkViewModelFactory, written in full because the viewmodel
     * package's class of that name is imported.
     */
    private ArtworkViewModel createArtworkViewModel() {
      return com.cyvotor.pablo.fragment.ArtworkViewModelFactory.provideArtworkViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(MyItemGridFragment fragment) {
      injectMyItemGridFragment(fragment);
    }

    /**
     * Glide manager, artwork view model and GIF bitmap loader after the child dispatcher.
     */
    private MyItemGridFragment injectMyItemGridFragment(MyItemGridFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.fragment.MyItemGridFragmentInjector.injectRequestManager(instance, createGlideManager());
      com.cyvotor.pablo.fragment.MyItemGridFragmentInjector.injectArtworkViewModel(instance, createArtworkViewModel());
      com.cyvotor.pablo.fragment.MyItemGridFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      
      return instance;
    }
  }

  /**
   * Builder for PixelationFragment.
   */
  private final class PixelationFragmentSubcomponentBuilder
      extends PixelationFragmentInjectorModule.Builder.BaseBuilder {
    private PixelationFragment fragment;

    @Override
    public void seedInstance(PixelationFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public PixelationFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, PixelationFragment.class);

      return new PixelationFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for PixelationFragment. It keeps the fragment as owner for three view models.
   */
  private final class PixelationFragmentInjector
      implements PixelationFragmentInjectorModule.Builder {
    private final PixelationFragment fragment;

    private PixelationFragmentInjector(PixelationFragment fragment) {
      this.fragment = fragment;
    }

    private PixelationViewModel createPixelationViewModel() {
      return com.cyvotor.pablo.fragment.PixelationViewModelFactory.providePixelationViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    /**
     * ImportViewModelFactory2 pairs this fragment with the shared factory.
     */
    private ImportViewModel createImportViewModel() {
      return ImportViewModelFactory2.provideImportViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    /**
     * A local helper, so this fragment gets a factory-backed SubscribeViewModel and not the
     * component's directly built one.
     */
    private SubscribeViewModel subscribeViewModel() {
      return SubscribeViewModelFactory2.provideSubscribeViewModelFromModule(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(PixelationFragment fragment) {
      injectPixelationFragment(fragment);
    }

    /**
     * Pixelation, import and subscribe view models after the child dispatcher.
     */
    private PixelationFragment injectPixelationFragment(PixelationFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.fragment.PixelationFragmentInjector.injectPixelationViewModel(instance, createPixelationViewModel());
      com.cyvotor.pablo.fragment.PixelationFragmentInjector.injectImportViewModel(instance, createImportViewModel());
      com.cyvotor.pablo.fragment.PixelationFragmentInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      
      return instance;
    }
  }

  /**
   * Builder for CropFragment.
   */
  private final class CropFragmentSubcomponentBuilder
      extends CropFragmentModule.CropFragmentSubcomponent.Builder {
    private CropFragment fragment;

    @Override
    public void seedInstance(CropFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public CropFragmentModule.CropFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, CropFragment.class);

      return new CropFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for CropFragment.
   */
  private final class CropFragmentInjector implements CropFragmentModule.CropFragmentSubcomponent {
    private final CropFragment fragment;

    private CropFragmentInjector(CropFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Each fragment type has its own provide method for ImportViewModel. CropFragment uses
     * com.cyvotor.pablo.fragment.ImportViewModelFactory, ImportFragment uses ImportFragmentViewModelFactory, and
     * PixelationFragment uses ImportViewModelFactory2. Each passes its own seeded fragment.
     */
    private ImportViewModel createImportViewModel() {
      return com.cyvotor.pablo.fragment.ImportViewModelFactory.provideImportViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(CropFragment fragment) {
      injectCropFragment(fragment);
    }

    /**
     * setSubscribeViewModel receives the component's directly built SubscribeViewModel, because
     * this injector defines no subscribeViewModel() of its own.
     */
    private CropFragment injectCropFragment(CropFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.fragment.CropFragmentInjector.setImportViewModel(instance, createImportViewModel());
      com.cyvotor.pablo.fragment.CropFragmentInjector.setSubscribeViewModel(instance, subscribeViewModel());
      
      return instance;
    }
  }

  /**
   * Builder for ProfileImageCropFragment.
   */
  private final class ProfileImageCropFragmentSubcomponentBuilder
      extends ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder {
    private ProfileImageCropFragment fragment;

    @Override
    public void seedInstance(ProfileImageCropFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public ProfileImageCropFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, ProfileImageCropFragment.class);

      return new ProfileImageCropFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for ProfileImageCropFragment. It does not keep the fragment, because it injects
   * only the child dispatcher.
   */
  private final class ProfileImageCropFragmentInjector
      implements ProfileImageCropFragmentInjectorModule.Builder {

    private ProfileImageCropFragmentInjector(ProfileImageCropFragment fragment) {}

    @Override
    public void inject(ProfileImageCropFragment fragment) {
      injectProfileImageCropFragment(fragment);
    }

    /**
     * Child dispatcher only.
     */
    private ProfileImageCropFragment injectProfileImageCropFragment(ProfileImageCropFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      return instance;
    }
  }

  /**
   * Builder for Pixel3dRenderFragment.
   */
  private final class Pixel3dFragmentSubcomponentBuilder
      extends Pixel3dInjectorModule.Builder.BaseBuilder {
    private Pixel3dRenderFragment fragment;

    @Override
    public void seedInstance(Pixel3dRenderFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public Pixel3dInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, Pixel3dRenderFragment.class);

      return new Pixel3dFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for Pixel3dRenderFragment. It keeps the fragment as owner for four view models.
   */
  private final class Pixel3dFragmentInjector
      implements Pixel3dInjectorModule.Builder {
    private final Pixel3dRenderFragment fragment;

    private Pixel3dFragmentInjector(Pixel3dRenderFragment fragment) {
      this.fragment = fragment;
    }

    private Pixel3dViewModel createPixel3dViewModel() {
      // Pixel3dViewModelFactory4 pairs this fragment with the shared factory.
      return Pixel3dViewModelFactory4.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private Pixel3dReplayViewModel createPixel3dReplayViewModel() {
      // Pixel3dReplayViewModelFactory3 pairs this fragment with the shared factory.
      return Pixel3dReplayViewModelFactory3.provideReplayViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel subscribeViewModel() {
      // The pixel3d package's SubscribeViewModelFactory, written in full.
      return com.cyvotor.pablo.pixel3d.SubscribeViewModelFactory.provideSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PurchaseInduceViewModel createPurchaseInduceViewModel() {
      return com.cyvotor.pablo.pixel3d.PurchaseInduceViewModelFactory.providePurchaseInduceViewModelInstance(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Builds the handler from fresh calls to the subscribe and purchase-induce helpers.
     */
    private PurchaseInduceHandler createPurchaseInduceHandler() {
      return PurchaseInduceHandlerFactory.provideHandler(fragment, subscribeViewModel(), createPurchaseInduceViewModel());
    }

    @Override
    public void inject(Pixel3dRenderFragment fragment) {
      injectPixel3dFragment(fragment);
    }

    /**
     * The subscribe and purchase-induce view models are each requested twice during one injection:
     * once for their own setter and once inside the handler.
     */
    private Pixel3dRenderFragment injectPixel3dFragment(Pixel3dRenderFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.pixel3d.Pixel3dFragmentInjector.setPixel3dViewModel(instance, createPixel3dViewModel());
      com.cyvotor.pablo.pixel3d.Pixel3dFragmentInjector.setPixel3dReplayViewModel(instance, createPixel3dReplayViewModel());
      com.cyvotor.pablo.pixel3d.Pixel3dFragmentInjector.setSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.pixel3d.Pixel3dFragmentInjector.setPurchaseInduceViewModel(instance, createPurchaseInduceViewModel());
      com.cyvotor.pablo.pixel3d.Pixel3dFragmentInjector.setPurchaseInduceHandler(instance, createPurchaseInduceHandler());
      
      return instance;
    }
  }

  /**
   * Despite the Activity in its name, this builder seeds a Pixel3dReplayFragment and is registered
   * under that fragment class.
   */
  private final class Pixel3dActivitySubcomponentBuilder
      extends Pixel3dAltInjectorModule.Builder.BaseBuilder {
    private Pixel3dReplayFragment fragment;

    @Override
    public void seedInstance(Pixel3dReplayFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public Pixel3dAltInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, Pixel3dReplayFragment.class);

      return new Pixel3dActivityInjector(fragment);
    }
  }

  /**
   * Subcomponent for Pixel3dReplayFragment. It keeps the fragment as owner for two view models.
   */
  private final class Pixel3dActivityInjector
      implements Pixel3dAltInjectorModule.Builder {
    private final Pixel3dReplayFragment fragment;

    private Pixel3dActivityInjector(Pixel3dReplayFragment fragment) {
      this.fragment = fragment;
    }

    private Pixel3dViewModel createPixel3dViewModel() {
      // Pixel3dViewModelFactory pairs this fragment with the shared factory.
      return Pixel3dViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private Pixel3dReplayViewModel createPixel3dReplayViewModel() {
      return Pixel3dReplayViewModelFactory4.providePixel3dReplayViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(Pixel3dReplayFragment fragment) {
      injectPixel3dActivity(fragment);
    }

    /**
     * Two view models, a newly created bridge controller and the cached StatTracker.
     */
    private Pixel3dReplayFragment injectPixel3dActivity(Pixel3dReplayFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      Pixel3dViewModelInjector.injectViewModel(instance, createPixel3dViewModel());
      Pixel3dViewModelInjector.injectReplayViewModel(instance, createPixel3dReplayViewModel());
      Pixel3dViewModelInjector.injectPixelBridgeController(instance, pixelBridgeController());
      Pixel3dViewModelInjector.injectAnalytics(instance, statTrackerProvider.get());
      
      return instance;
    }
  }

  /**
   * Builder for CouponLoginFragment.
   */
  private final class CouponLoginFragmentSubcomponentBuilder
      extends CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder {
    private CouponLoginFragment fragment;

    @Override
    public void seedInstance(CouponLoginFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public CouponLoginFragmentModule.CouponLoginFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, CouponLoginFragment.class);

      return new CouponLoginFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for CouponLoginFragment.
   */
  private final class CouponLoginFragmentInjector
      implements CouponLoginFragmentModule.CouponLoginFragmentSubcomponent {
    private final CouponLoginFragment fragment;

    private CouponLoginFragmentInjector(CouponLoginFragment fragment) {
      this.fragment = fragment;
    }

    private LoginViewModel createViewModel() {
      return CouponLoginViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * A new SnsAuthLauncher derived from the fragment.
     */
    private SnsAuthLauncher createLoginHelper() {
      return CouponLoginSnsAuthFactory.provideSnsAuth(fragment);
    }

    @Override
    public void inject(CouponLoginFragment fragment) {
      injectCouponLoginFragment(fragment);
    }

    /**
     * The toaster comes from a component-level provider, while the view model and the login
     * helper are derived from the seeded fragment.
     */
    private CouponLoginFragment injectCouponLoginFragment(CouponLoginFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.presentation.login.CouponLoginFragmentInjector.injectViewModel(instance, createViewModel());
      com.cyvotor.pablo.presentation.login.CouponLoginFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      com.cyvotor.pablo.presentation.login.CouponLoginFragmentInjector.injectSnsAuthManager(instance, createLoginHelper());
      
      return instance;
    }
  }

  /**
   * Builder registered under SnsAuthFragment, although it is named for an activity.
   */
  private final class SnsAuthActivitySubcomponentBuilder
      extends SnsAuthInjectorModule.Builder.BaseBuilder {
    private SnsAuthFragment fragment;

    @Override
    public void seedInstance(SnsAuthFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SnsAuthInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SnsAuthFragment.class);

      return new SnsAuthActivityInjector(fragment);
    }
  }

  /**
   * Subcomponent for SnsAuthFragment. It does not keep the fragment.
   */
  private final class SnsAuthActivityInjector
      implements SnsAuthInjectorModule.Builder {

    private SnsAuthActivityInjector(SnsAuthFragment fragment) {}

    @Override
    public void inject(SnsAuthFragment fragment) {
      injectSnsAuthActivity(fragment);
    }

    /**
     * Sets the child dispatcher and the social auth manager, nothing else.
     */
    private SnsAuthFragment injectSnsAuthActivity(SnsAuthFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      // snsAuthManagerProvider.get() runs on every injection, so repeated injections each ask the provider
      // again.
      SnsAuthFragmentInjector.setProvider(instance, snsAuthManagerProvider.get());
      
      return instance;
    }
  }

  /**
   * Builder for SubscribeDialogFragment.
   */
  private final class SubscribeDialogFragmentSubcomponentBuilder
      extends SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder {
    private SubscribeDialogFragment fragment;

    @Override
    public void seedInstance(SubscribeDialogFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SubscribeDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SubscribeDialogFragment.class);

      return new SubscribeDialogFragmentInjector(fragment);
    }
  }

  /**
   * Subcomponent for SubscribeDialogFragment.
   */
  private final class SubscribeDialogFragmentInjector
      implements SubscribeDialogFragmentInjectorModule.Builder {
    private final SubscribeDialogFragment fragment;

    private SubscribeDialogFragmentInjector(SubscribeDialogFragment fragment) {
      this.fragment = fragment;
    }

    private SubscribeViewModel createViewModel() {
      // The subscribe package's SubscribeViewModelFactory, written in full because the viewmodel
      // package's class of that name is imported.
      return com.cyvotor.pablo.presentation.subscribe.SubscribeViewModelFactory.provideSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    @Override
    public void inject(SubscribeDialogFragment fragment) {
      injectSubscribeDialogFragment(fragment);
    }

    /**
     * Dialog-fragment dispatcher, view model, then Glide requests.
     */
    private SubscribeDialogFragment injectSubscribeDialogFragment(SubscribeDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      SubscribeDialogInjector.injectViewModel(instance, createViewModel());
      SubscribeDialogInjector.injectGlideRequests(instance, createGlideManager());
      
      return instance;
    }
  }

  /**
   * Subcomponent for ImportFragment, built by the builder declared near the top of the class.
   */
  private final class ImportFragmentSubcomponentImpl
      implements ImportFragmentInjectorModule.Builder {
    private final ImportFragment fragment;

    private ImportFragmentSubcomponentImpl(ImportFragment fragment) {
      this.fragment = fragment;
    }

    private ImportViewModel createImportViewModel() {
      // ImportFragmentViewModelFactory pairs this fragment with the shared factory.
      return ImportFragmentViewModelFactory.provideImportFragmentViewModel(fragment, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(ImportFragment fragment) {
      injectImportFragment(fragment);
    }

    /**
     * Import view model after the child dispatcher.
     */
    private ImportFragment injectImportFragment(ImportFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      
      com.cyvotor.pablo.fragment.ImportFragmentInjector.injectImportViewModel(instance, createImportViewModel());
      
      return instance;
    }
  }

  /**
   * Builder for HomeBannerFragment.
   */
  private final class HomeBannerFragmentSubcomponentBuilder
      extends HomeBannerFragmentInjectorModule.Builder.BaseBuilder {
    private HomeBannerFragment fragment;

    @Override
    public void seedInstance(HomeBannerFragment fragment) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public HomeBannerFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, HomeBannerFragment.class);

      return new HomeBannerInjector(fragment);
    }
  }

  /**
   * Subcomponent for HomeBannerFragment. It keeps the fragment only to derive the Glide manager.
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
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    /**
     * Glide manager after the child dispatcher.
     */
    private HomeBannerFragment injectHomeBannerFragment(HomeBannerFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      HomeBannerFragmentInjector.injectRequestManager(instance, createGlideManager());
      return instance;
    }
  }

    /**
     * Builder for BannerDialogFragment.
     */
    private final class BannerSubcomponentBuilder extends BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder {
        private BannerDialogFragment bannerFragment;

        @Override
        public void seedInstance(BannerDialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.bannerFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public BannerDialogFragmentModule.BannerDialogFragmentSubcomponent build() {
            // Throws IllegalStateException if no dialog was seeded.
            Preconditions.checkBuilderRequirement(bannerFragment, BannerDialogFragment.class);
            return new BannerSubcomponentImpl(bannerFragment);
        }
    }

    /**
     * Subcomponent for BannerDialogFragment.
     */
    private final class BannerSubcomponentImpl implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
        private final BannerDialogFragment bannerFragment;

        private BannerSubcomponentImpl(BannerDialogFragment bannerFragment) {

            this.bannerFragment = bannerFragment;
        }

        private RequestManager provideRequestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(bannerFragment);
        }

        private BannerViewModel bannerViewModel() {
            // BannerViewModelProvider pairs the dialog with the shared factory.
            return BannerViewModelProvider.provideBannerViewModel(bannerFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(BannerDialogFragment fragment) {
            injectBannerDialogFragment(fragment);
        }

        /**
         * Dialog dispatcher setter, then the Glide manager before the view model.
         */
        private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            BannerDialogFragmentInjector.injectRequestManager(instance, provideRequestManager());
            BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
            return instance;
        }
    }

    /**
     * Builder for SubscribeV2DialogFragment.
     */
    private final class SubscribeV2SubcomponentBuilder extends SubscribeV2DialogFragmentInjectorModule.Builder.BaseBuilder {
        private SubscribeV2DialogFragment subscribeV2Fragment;

        @Override
        public void seedInstance(SubscribeV2DialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.subscribeV2Fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SubscribeV2DialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(subscribeV2Fragment, SubscribeV2DialogFragment.class);
            return new SubscribeV2SubcomponentImpl(subscribeV2Fragment);
        }
    }

    /**
     * Subcomponent for SubscribeV2DialogFragment.
     */
    private final class SubscribeV2SubcomponentImpl implements SubscribeV2DialogFragmentInjectorModule.Builder {
        private final SubscribeV2DialogFragment subscribeV2Fragment;

        private SubscribeV2SubcomponentImpl(SubscribeV2DialogFragment subscribeV2Fragment) {

            this.subscribeV2Fragment = subscribeV2Fragment;
        }

        private SubscribeViewModel subscribeViewModel() {
            // SubscribeViewModel_Factory from the subscribe package pairs the dialog with the
            // shared factory.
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
         * The third member is the event logger, set under the name tracker.
         */
        private SubscribeV2DialogFragment injectSubscribeV2DialogFragment(SubscribeV2DialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            SubscribeV2DialogFragmentInjector.injectViewModel(instance, subscribeViewModel());
            SubscribeV2DialogFragmentInjector.injectRequestManager(instance, requestManager());
            SubscribeV2DialogFragmentInjector.injectTracker(instance, eventLoggerProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SubscribeFreeTrialDialogFragment.
     */
    private final class SubscribeFreeTrialSubcomponentBuilder extends SubscribeFreeTrialDialogFragmentInjectorModule.Builder.BaseBuilder {
        private SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment;

        @Override
        public void seedInstance(SubscribeFreeTrialDialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.subscribeFreeTrialFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SubscribeFreeTrialDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(subscribeFreeTrialFragment, SubscribeFreeTrialDialogFragment.class);
            return new SubscribeFreeTrialSubcomponentImpl(subscribeFreeTrialFragment);
        }
    }

    /**
     * Subcomponent for SubscribeFreeTrialDialogFragment.
     */
    private final class SubscribeFreeTrialSubcomponentImpl implements SubscribeFreeTrialDialogFragmentInjectorModule.Builder {
        private final SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment;

        private SubscribeFreeTrialSubcomponentImpl(SubscribeFreeTrialDialogFragment subscribeFreeTrialFragment) {

            this.subscribeFreeTrialFragment = subscribeFreeTrialFragment;
        }

        private SubscribeViewModel subscribeViewModel() {
            // SubscribeViewModelProviderFactory pairs the dialog with the shared factory.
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
         * Here the event logger is set under the name analytics, between the view model and the
         * Glide manager.
         */
        private SubscribeFreeTrialDialogFragment injectSubscribeFreeTrialDialogFragment(
                SubscribeFreeTrialDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            SubscribeFreeTrialDialogFragmentInjector.injectViewModel(instance, subscribeViewModel());
            SubscribeFreeTrialDialogFragmentInjector.injectAnalytics(instance, eventLoggerProvider.get());
            SubscribeFreeTrialDialogFragmentInjector.injectRequestManager(instance, requestManager());
            return instance;
        }
    }

    /**
     * Builder for SplashDialogFragment.
     */
    private final class SplashDialogSubcomponentBuilder extends SplashDialogFragmentInjectorModule.Builder.BaseBuilder {
        private SplashDialogFragment splashDialogFragment;

        @Override
        public void seedInstance(SplashDialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.splashDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public SplashDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(splashDialogFragment, SplashDialogFragment.class);
            return new SplashDialogSubcomponentImpl(splashDialogFragment);
        }
    }

    /**
     * Subcomponent for SplashDialogFragment.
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
            // TutorialViewModel_Factory pairs the dialog with the shared factory.
            return TutorialViewModel_Factory.createTutorialViewModel(splashDialogFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(SplashDialogFragment fragment) {
            injectSplashDialogFragment(fragment);
        }

        /**
         * Glide manager, tutorial view model and toaster after the dialog dispatcher.
         */
        private SplashDialogFragment injectSplashDialogFragment(SplashDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            SplashDialogFragmentInjector.injectRequestManager(instance, requestManager());
            SplashDialogFragmentInjector.injectTutorialViewModel(instance, tutorialViewModel());
            SplashDialogFragmentInjector.injectErrorToaster(instance, errorToasterProvider.get());
            return instance;
        }
    }

    /**
     * Builder for TutorialCompleteFragment.
     */
    private final class TutorialCompleteSubcomponentBuilder extends TutorialCompleteFragmentInjectorModule.Builder.BaseBuilder {
        private TutorialCompleteFragment tutorialCompleteFragment;

        @Override
        public void seedInstance(TutorialCompleteFragment instance) {
            // Null is rejected with NullPointerException.
            this.tutorialCompleteFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public TutorialCompleteFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(tutorialCompleteFragment, TutorialCompleteFragment.class);
            return new TutorialCompleteSubcomponentImpl(tutorialCompleteFragment);
        }
    }

    /**
     * Subcomponent for TutorialCompleteFragment. It keeps the fragment as owner for two view
     * models.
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
            // Pixel2dViewModel_Factory from the tutorial package pairs this fragment with the
            // shared factory.
            return Pixel2dViewModel_Factory.createPixel2dViewModel(tutorialCompleteFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(TutorialCompleteFragment fragment) {
            injectTutorialCompleteFragment(fragment);
        }

        /**
         * Tutorial-complete and pixel 2D view models after the child dispatcher.
         */
        private TutorialCompleteFragment injectTutorialCompleteFragment(TutorialCompleteFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            TutorialCompleteFragmentInjector.setTutorialCompleteViewModel(instance, tutorialCompleteViewModel());
            TutorialCompleteFragmentInjector.setPixel2dViewModel(instance, pixel2dViewModel());
            return instance;
        }
    }

    /**
     * Builder for PixelationReplayFragment.
     */
    private final class PixelationReplaySubcomponentBuilder extends PixelationReplayFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationReplayFragment pixelationReplayFragment;

        @Override
        public void seedInstance(PixelationReplayFragment instance) {
            // Null is rejected with NullPointerException.
            this.pixelationReplayFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationReplayFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationReplayFragment, PixelationReplayFragment.class);
            return new PixelationReplaySubcomponentImpl(pixelationReplayFragment);
        }
    }

    /**
     * Subcomponent for PixelationReplayFragment.
     */
    private final class PixelationReplaySubcomponentImpl implements PixelationReplayFragmentInjectorModule.Builder {
        private final PixelationReplayFragment pixelationReplayFragment;

        private PixelationReplaySubcomponentImpl(PixelationReplayFragment pixelationReplayFragment) {

            this.pixelationReplayFragment = pixelationReplayFragment;
        }

        /**
         * ReplayViewModelFactory here is the imported pixelation-package class. The 2D replay
         * factories are written in full elsewhere.
         */
        private ReplayViewModel replayViewModel() {
            return ReplayViewModelFactory.provideReplayViewModel(pixelationReplayFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(PixelationReplayFragment fragment) {
            injectPixelationReplayFragment(fragment);
        }

        /**
         * Replay view model after the child dispatcher.
         */
        private PixelationReplayFragment injectPixelationReplayFragment(PixelationReplayFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            ReplayFragmentInjector.injectViewModel(instance, replayViewModel());
            return instance;
        }
    }

    /**
     * Builder for PixelationListFragment.
     */
    private final class PixelationListSubcomponentBuilder extends PixelationListFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationListFragment pixelationListFragment;

        @Override
        public void seedInstance(PixelationListFragment instance) {
            // Null is rejected with NullPointerException.
            this.pixelationListFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationListFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationListFragment, PixelationListFragment.class);
            return new PixelationListSubcomponentImpl(pixelationListFragment);
        }
    }

    /**
     * Subcomponent for PixelationListFragment.
     */
    private final class PixelationListSubcomponentImpl implements PixelationListFragmentInjectorModule.Builder {
        private final PixelationListFragment pixelationListFragment;

        private PixelationListSubcomponentImpl(PixelationListFragment pixelationListFragment) {

            this.pixelationListFragment = pixelationListFragment;
        }

        private PixelationListViewModel pixelationListViewModel() {
            // PixelationListViewModelProviderFactory pairs the fragment with the shared factory.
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
         * View model, Glide manager and cached GIF frame loader.
         */
        private PixelationListFragment injectPixelationListFragment(PixelationListFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            PixelationListFragmentInjector.injectPixelationListViewModel(instance, pixelationListViewModel());
            PixelationListFragmentInjector.injectGlide(instance, requestManager());
            PixelationListFragmentInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PixelationAndShareFragment.
     */
    private final class PixelationAndShareSubcomponentBuilder extends PixelationAndShareFragmentInjectorModule.Builder.BaseBuilder {
        private PixelationAndShareFragment pixelationAndShareFragment;

        @Override
        public void seedInstance(PixelationAndShareFragment instance) {
            // Null is rejected with NullPointerException.
            this.pixelationAndShareFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PixelationAndShareFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(pixelationAndShareFragment, PixelationAndShareFragment.class);
            return new PixelationAndShareSubcomponentImpl(pixelationAndShareFragment);
        }
    }

    /**
     * Subcomponent for PixelationAndShareFragment. It keeps the fragment as owner for four view
     * models and the Glide manager.
     */
    private final class PixelationAndShareSubcomponentImpl implements PixelationAndShareFragmentInjectorModule.Builder {
        private final PixelationAndShareFragment pixelationAndShareFragment;

        private PixelationAndShareSubcomponentImpl(PixelationAndShareFragment pixelationAndShareFragment) {

            this.pixelationAndShareFragment = pixelationAndShareFragment;
        }

        private RequestManager requestManager() {
            return GlideFragmentProvideFactory.provideRequestManager(pixelationAndShareFragment);
        }

        private PixelationListViewModel pixelationListViewModel() {
            return PixelationListViewModelFactory2.providePixelationListViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        private PublishViewModel publishViewModel() {
            return PublishViewModelFactory2.providePublishViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        /**
         * The pixelation package's ImportViewModelFactory, written in full because the viewmodel
         * package's class of that name is imported. PublishSelectFragment reaches the same class
         * through ImportViewModelProvider.
         */
        private ImportViewModel importViewModel() {
            return com.cyvotor.pablo.presentation.pixelation.ImportViewModelFactory.provideImportViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        private SettingViewModel settingViewModel() {
            // The pixelation package's SettingViewModelFactory, also written in full.
            return com.cyvotor.pablo.presentation.pixelation.SettingViewModelFactory.provideSettingViewModel(pixelationAndShareFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(PixelationAndShareFragment fragment) {
            injectPixelationAndShareFragment(fragment);
        }

        /**
         * Glide manager first, then the list, publish, import and setting view models.
         */
        private PixelationAndShareFragment injectPixelationAndShareFragment(
                PixelationAndShareFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            PixelationAndShareFragmentInjector.injectGlide(instance, requestManager());
            PixelationAndShareFragmentInjector.injectPixelationListViewModel(instance, pixelationListViewModel());
            PixelationAndShareFragmentInjector.injectPublishViewModel(instance, publishViewModel());
            PixelationAndShareFragmentInjector.injectImportViewModel(instance, importViewModel());
            PixelationAndShareFragmentInjector.injectSettingViewModel(instance, settingViewModel());
            return instance;
        }
    }

    /**
     * Builder for CouponEndDialogFragment.
     */
    private final class CouponEndSubcomponentBuilder extends CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent.Builder {
        private CouponEndDialogFragment couponEndFragment;

        @Override
        public void seedInstance(CouponEndDialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.couponEndFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public CouponEndDialogFragmentModule.CouponEndDialogFragmentSubcomponent build() {
            Preconditions.checkBuilderRequirement(couponEndFragment, CouponEndDialogFragment.class);
            return new CouponEndSubcomponentImpl(couponEndFragment);
        }
    }

    /**
     * Subcomponent for CouponEndDialogFragment. It keeps the dialog as owner for two view models.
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
            // The coupon package's SubscribeViewModelFactory, written in full.
            return com.cyvotor.pablo.presentation.coupon.SubscribeViewModelFactory.newSubscribeViewModel(couponEndFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(CouponEndDialogFragment fragment) {
            injectCouponEndDialogFragment(fragment);
        }

        /**
         * Dialog dispatcher, then coupon and subscribe view models.
         */
        private CouponEndDialogFragment injectCouponEndDialogFragment(CouponEndDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            CouponEndDialogInjector.injectCouponViewModel(instance, couponViewModel());
            CouponEndDialogInjector.injectSubscribeViewModel(instance, subscribeViewModel());
            return instance;
        }
    }

    /**
     * Builder for TutorialCouponEndDialogFragment.
     */
    private final class TutorialCouponEndSubcomponentBuilder extends TutorialCouponEndDialogFragmentInjectorModule.Builder.BaseBuilder {
        private TutorialCouponEndDialogFragment tutorialCouponEndFragment;

        @Override
        public void seedInstance(TutorialCouponEndDialogFragment instance) {
            // Null is rejected with NullPointerException.
            this.tutorialCouponEndFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public TutorialCouponEndDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(tutorialCouponEndFragment, TutorialCouponEndDialogFragment.class);
            return new TutorialCouponEndSubcomponentImpl(tutorialCouponEndFragment);
        }
    }

    /**
     * Subcomponent for TutorialCouponEndDialogFragment. It uses the Shared factories for both view
     * models, whereas CouponEndSubcomponentImpl uses CouponViewModelFactory and
     * com.cyvotor.pablo.presentation.coupon.SubscribeViewModelFactory. Swapping them changes which factory method resolves each
     * instance.
     */
    private final class TutorialCouponEndSubcomponentImpl implements TutorialCouponEndDialogFragmentInjectorModule.Builder {
        private final TutorialCouponEndDialogFragment tutorialCouponEndFragment;

        private TutorialCouponEndSubcomponentImpl(TutorialCouponEndDialogFragment tutorialCouponEndFragment) {

            this.tutorialCouponEndFragment = tutorialCouponEndFragment;
        }

        private CouponViewModel couponViewModel() {
            return CouponViewModelSharedFactory.newCouponViewModel(tutorialCouponEndFragment, viewModelFactoryProvider.get());
        }

        private SubscribeViewModel subscribeViewModel() {
            return com.cyvotor.pablo.presentation.coupon.SubscribeViewModelProviderFactory.newSubscribeViewModel(tutorialCouponEndFragment, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(TutorialCouponEndDialogFragment fragment) {
            injectTutorialCouponEndDialogFragment(fragment);
        }

        /**
         * Dialog dispatcher, then the two view models through TutorialCouponInjector.
         */
        private TutorialCouponEndDialogFragment injectTutorialCouponEndDialogFragment(TutorialCouponEndDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            TutorialCouponInjector.injectCouponViewModel(instance, couponViewModel());
            TutorialCouponInjector.injectSubscribeViewModel(instance, subscribeViewModel());
            return instance;
        }
    }

    /**
     * Builder for ShareListFragment.
     */
    private final class ShareListFragmentSubcomponentBuilder extends ShareListFragmentInjectorModule.Builder.BaseBuilder {
        private ShareListFragment shareListFragment;

        @Override
        public void seedInstance(ShareListFragment instance) {
            // Null is rejected with NullPointerException.
            this.shareListFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public ShareListFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(shareListFragment, ShareListFragment.class);
            return new ShareListFragmentSubcomponentImpl(shareListFragment);
        }
    }

    /**
     * Subcomponent for ShareListFragment.
     */
    private final class ShareListFragmentSubcomponentImpl implements ShareListFragmentInjectorModule.Builder {
        private final ShareListFragment shareListFragment;

        private ShareListFragmentSubcomponentImpl(ShareListFragment shareListFragment) {

            this.shareListFragment = shareListFragment;
        }

        private PublishViewModel publishViewModel() {
            // PublishViewModelProvider_Factory pairs this fragment with the shared factory.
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
         * View model, Glide manager, toaster and cached GIF frame loader.
         */
        private ShareListFragment injectShareListFragment(ShareListFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            ShareListFragmentInjector.injectViewModel(instance, publishViewModel());
            ShareListFragmentInjector.injectGlideManager(instance, requestManager());
            ShareListFragmentInjector.injectToaster(instance, errorToasterProvider.get());
            ShareListFragmentInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Builder for GalleryFragment, declared far from the impl it builds.
     */
    private final class GalleryFragmentSubcomponentBuilder extends GalleryFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryFragment fragment;

        @Override
        public void seedInstance(GalleryFragment instance) {
            // Null is rejected with NullPointerException.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryFragment.class);
            return new GalleryFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for GalleryPopularFragment. It keeps the fragment as owner for two view models
     * and the Glide manager.
     */
    private final class GalleryPopularFragmentSubcomponentImpl implements GalleryPopularFragmentInjectorModule.Builder {

        private final GalleryPopularFragment fragment;

        private GalleryPopularFragmentSubcomponentImpl(GalleryPopularFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryPopularFragment fragment) {
            injectGalleryPopular(fragment);
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // GalleryOverallViewModel_Factory.newInstance pairs this fragment with the shared
            // factory.
            return com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel_Factory.newInstance(fragment, viewModelFactoryProvider.get());
        }

        private GalleryPopularViewModel galleryPopularViewModel() {
            return com.cyvotor.pablo.presentation.gallery.GalleryPopularViewModel_Factory.newInstance(fragment, viewModelFactoryProvider.get());
        }

        private RequestManager glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        /**
         * Popular view model before overall; the toaster is set under the name message displayer.
         */
        private GalleryPopularFragment injectGalleryPopular(GalleryPopularFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            GalleryPopularFragment_MembersInjector.injectPopularViewModel(instance, galleryPopularViewModel());
            GalleryPopularFragment_MembersInjector.injectOverallViewModel(instance, galleryOverallViewModel());
            GalleryPopularFragment_MembersInjector.injectMessageDisplayer(instance, errorToasterProvider.get());
            GalleryPopularFragment_MembersInjector.injectGlideManager(instance, glideManager());
            GalleryPopularFragment_MembersInjector.injectGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Subcomponent for GalleryRecentFragment.
     */
    private final class GalleryRecentFragmentSubcomponentImpl implements GalleryRecentFragmentInjectorModule.Builder {

        private final GalleryRecentFragment fragment;

        private GalleryRecentFragmentSubcomponentImpl(GalleryRecentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inject(GalleryRecentFragment fragment) {
            injectGalleryRecent(fragment);
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            return com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel_Factory2.provideOverallViewModel(fragment, viewModelFactoryProvider.get());
        }

        /**
         * The helper methods it calls are declared after it; their position in the class has no
         * effect.
         */
        private GalleryRecentFragment injectGalleryRecent(GalleryRecentFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            GalleryRecentFragment_MembersInjector.setRecentViewModel(instance, galleryRecentViewModel());
            GalleryRecentFragment_MembersInjector.setOverallViewModel(instance, galleryOverallViewModel());
            GalleryRecentFragment_MembersInjector.setRequestManager(instance, glideManager());
            GalleryRecentFragment_MembersInjector.setToastHelper(instance, errorToasterProvider.get());
            GalleryRecentFragment_MembersInjector.setGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }

        private GalleryRecentViewModel galleryRecentViewModel() {
            // GalleryRecentViewModelProvider, imported from the publishprocess package, pairs this
            // fragment with the shared factory.
            return GalleryRecentViewModelProvider.proxyProvideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private RequestManager glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }
    }

    /**
     * Builder for GalleryLikeFragment.
     */
    private final class GalleryLikeFragmentSubcomponentBuilder extends GalleryLikeFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryLikeFragment fragment;

        @Override
        public void seedInstance(GalleryLikeFragment instance) {
            // Null is rejected with NullPointerException.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryLikeFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryLikeFragment.class);
            return new GalleryLikeSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for GalleryLikeFragment.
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
            return com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel_Factory.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryOverallViewModel galleryOverallViewModel() {
            // GalleryOverallViewModelProviderFactory pairs this fragment with the shared factory.
            return GalleryOverallViewModelProviderFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private RequestManager glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        /**
         * Like and overall view models, Glide manager, toaster and GIF frame loader.
         */
        private GalleryLikeFragment injectGalleryLike(GalleryLikeFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            GalleryLikeFragment_MembersInjector.setLikeViewModel(instance, galleryLikeViewModel());
            GalleryLikeFragment_MembersInjector.setOverallViewModel(instance, galleryOverallViewModel());
            GalleryLikeFragment_MembersInjector.setGlideManager(instance, glideManager());
            GalleryLikeFragment_MembersInjector.setToaster(instance, errorToasterProvider.get());
            GalleryLikeFragment_MembersInjector.setGifFrameLoader(instance, gifFrameLoaderProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PublishSelectFragment.
     */
    private final class PublishSelectFragmentSubcomponentBuilder extends PublishSelectFragmentInjectorModule.Builder.BaseBuilder {
        private PublishSelectFragment fragment;

        @Override
        public void seedInstance(PublishSelectFragment instance) {
            // Null is rejected with NullPointerException.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PublishSelectFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, PublishSelectFragment.class);
            return new PublishSelectSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for PublishSelectFragment.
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
            return com.cyvotor.pablo.presentation.publishprocess.ImportViewModelProvider.proxyProvideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private PublishProcessViewModel publishProcessViewModel() {
            return com.cyvotor.pablo.presentation.publishprocess.PublishProcessFragmentViewModelProvider.proxyProvideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private RequestManager glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        /**
         * The process view model is set before the import view model, although both come from the
         * same factory with this fragment as owner.
         */
        private PublishSelectFragment injectPublishSelect(PublishSelectFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            PublishSelectFragmentInjector.injectViewModel(instance, publishProcessViewModel());
            PublishSelectFragmentInjector.injectImportViewModel(instance, importViewModel());
            PublishSelectFragmentInjector.injectGlide(instance, glideManager());
            return instance;
        }
    }

    /**
     * Builder for PublishTagFragment.
     */
    private final class PublishTagFragmentSubcomponentBuilder extends PublishTagFragmentInjectorModule.Builder.BaseBuilder {
        private PublishTagFragment fragment;

        @Override
        public void seedInstance(PublishTagFragment instance) {
            // Null is rejected with NullPointerException.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public PublishTagFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, PublishTagFragment.class);
            return new PublishTagSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for PublishTagFragment.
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
            return com.cyvotor.pablo.presentation.publishprocess.PublishProcessFragmentViewModelProviderWithGallery.proxyProvideViewModel(fragment, viewModelFactoryProvider.get());
        }

        private GalleryRecentViewModel galleryRecentViewModel() {
            // GalleryRecentViewModel_Factory pairs this fragment with the shared factory, under
            // the member name gallery view model.
            return com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel_Factory.provideRecentViewModel(fragment, viewModelFactoryProvider.get());
        }

        private RequestManager glideManager() {
            return GlideFragmentProvideFactory.provideRequestManager(fragment);
        }

        /**
         * Process view model, recent gallery view model, then Glide manager.
         */
        private PublishTagFragment injectPublishTag(PublishTagFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
            PublishTagFragmentInjector.injectViewModel(instance, publishProcessViewModel());
            PublishTagFragmentInjector.injectGalleryViewModel(instance, galleryRecentViewModel());
            PublishTagFragmentInjector.injectGlide(instance, glideManager());
            return instance;
        }
    }

    /**
     * Builder for GalleryReportDialogFragment.
     */
    private final class GalleryReportDialogFragmentSubcomponentBuilder extends GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryReportDialogFragment fragment;

        @Override
        public void seedInstance(GalleryReportDialogFragment instance) {
            // Null is rejected with NullPointerException.
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryReportDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(fragment, GalleryReportDialogFragment.class);
            return new GalleryReportSubcomponentImpl(fragment);
        }
    }

  /**
   * Subcomponent for GalleryReportDialogFragment.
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
      // GalleryOverallViewModelFactory pairs the dialog with the shared factory.
      return com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Dialog dispatcher, overall view model and toaster.
     */
    private GalleryReportDialogFragment injectGalleryReportDialogFragment(GalleryReportDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      GalleryReportDialogFragmentInjector.injectViewModel(instance, createViewModel());
      GalleryReportDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

    /**
     * Builder for GalleryRecentSortOptionDialogFragment.
     */
    private final class GalleryRecentSortOptionDialogFragmentSubcomponentBuilder extends GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryRecentSortOptionDialogFragment sortOptionDialogFragment;

        @Override
        public void seedInstance(GalleryRecentSortOptionDialogFragment instance) {
            // Null is rejected with NullPointerException.
            sortOptionDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryRecentSortOptionDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(sortOptionDialogFragment, GalleryRecentSortOptionDialogFragment.class);
            return new GalleryRecentSortSubcomponentImpl(sortOptionDialogFragment);
        }
    }

  /**
   * Subcomponent for GalleryRecentSortOptionDialogFragment.
   */
  private final class GalleryRecentSortSubcomponentImpl implements GalleryRecentSortOptionDialogFragmentInjectorModule.Builder {
    private final GalleryRecentSortOptionDialogFragment fragment;

    private GalleryRecentSortSubcomponentImpl(GalleryRecentSortOptionDialogFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(GalleryRecentSortOptionDialogFragment arg0) {
      injectGalleryRecentSortOptionDialogFragment(arg0);
    }

    /**
     * GalleryRecentViewModelFactory pairs the dialog with the shared factory.
     */
    private GalleryRecentViewModel createViewModel() {
      return GalleryRecentViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    private GalleryRecentSortOptionDialogFragment injectGalleryRecentSortOptionDialogFragment(GalleryRecentSortOptionDialogFragment instance) {
      // This shared step runs before the fragment-specific setters, so new setters belong after
      // it. Dialog fragments in this class go through DaggerAppCompatDialogFragment_MembersInjector here; the plain fragments go through
      // DaggerFragment_MembersInjector.
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      GalleryRecentSortOptionDialogFragmentInjector.injectViewModel(instance, createViewModel());
      GalleryRecentSortOptionDialogFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

    /**
     * Builder for GalleryCreatorSortOptionDialogFragment, whose impl is declared at the top of the
     * class.
     */
    private final class GalleryCreatorSortOptionDialogFragmentSubcomponentBuilder extends GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder {
        private GalleryCreatorSortOptionDialogFragment sortOptionDialogFragment;

        @Override
        public void seedInstance(GalleryCreatorSortOptionDialogFragment instance) {
            // Null is rejected with NullPointerException.
            sortOptionDialogFragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder build() {
            Preconditions.checkBuilderRequirement(sortOptionDialogFragment, GalleryCreatorSortOptionDialogFragment.class);
            return new GalleryCreatorSortOptionDialogFragmentSubcomponentImpl(sortOptionDialogFragment);
        }
    }

  /**
   * Builder for PixelatedImageSettingDialogFragment.
   */
  private final class PixelatedImageSettingSubcomponentBuilder extends PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder {
    private PixelatedImageSettingDialogFragment fragment;

    @Override
    public void seedInstance(PixelatedImageSettingDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public PixelatedImageSettingDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, PixelatedImageSettingDialogFragment.class);
      return new PixelatedImageSettingInjector(fragment);
    }
  }

  /**
   * Uses PixelationListViewModelFactory and com.cyvotor.pablo.presentation.pixelation.PublishViewModelFactory, both keyed to the seeded
   * fragment and the shared view-model factory provider.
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
      return com.cyvotor.pablo.presentation.pixelation.PublishViewModelFactory.providePublishViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Two view models, then the alerter under the name helper, then the toaster.
     */
    private PixelatedImageSettingDialogFragment injectPixelatedImageSettingDialogFragment(PixelatedImageSettingDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      PixelatedImageSettingFragmentInjector.injectPixelationListViewModel(instance, createPixelationListViewModel());
      PixelatedImageSettingFragmentInjector.injectPublishViewModel(instance, createPublishViewModel());
      PixelatedImageSettingFragmentInjector.injectHelper(instance, errorAlerterProvider.get());
      PixelatedImageSettingFragmentInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SharedImageSettingDialogFragment.
   */
  private final class SharedImageSettingSubcomponentBuilder extends SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder {
    private SharedImageSettingDialogFragment fragment;

    @Override
    public void seedInstance(SharedImageSettingDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SharedImageSettingDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SharedImageSettingDialogFragment.class);
      return new SharedImageSettingInjector(fragment);
    }
  }

  /**
   * Subcomponent for SharedImageSettingDialogFragment. It uses the Dagger-named list factory and
   * the pixelation publish factory.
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
      return PixelationListViewModelDaggerFactory.providePixelationListViewModel(fragment, viewModelFactoryProvider.get());
    }

    private PublishViewModel createPublishViewModel() {
      return PixelationPublishViewModelFactory.providePublishViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Same member shape as the pixelated image setting dialog, through the pixelation package's
     * SharedImageSettingInjector.
     */
    private SharedImageSettingDialogFragment injectSharedImageSettingDialogFragment(SharedImageSettingDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.pixelation.SharedImageSettingInjector.injectListViewModel(instance, createPixelationListViewModel());
      com.cyvotor.pablo.presentation.pixelation.SharedImageSettingInjector.injectPublishViewModel(instance, createPublishViewModel());
      com.cyvotor.pablo.presentation.pixelation.SharedImageSettingInjector.injectHelper(instance, errorAlerterProvider.get());
      com.cyvotor.pablo.presentation.pixelation.SharedImageSettingInjector.injectToaster(instance, errorToasterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MusicPlayDialogFragment.
   */
  private final class MusicPlayDialogSubcomponentBuilder extends MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder {
    private MusicPlayDialogFragment fragment;

    @Override
    public void seedInstance(MusicPlayDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public MusicPlayDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, MusicPlayDialogFragment.class);
      return new MusicPlayDialogInjector(fragment);
    }
  }

  /**
   * Injects only the toaster from errorToasterProvider and a Glide manager from the seeded fragment.
   * Any change here should be weighed against the auto-play injector, which makes the same two
   * calls.
   */
  private final class MusicPlayDialogInjector implements MusicPlayDialogFragmentInjectorModule.Builder {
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

    /**
     * Dialog dispatcher, toaster, then Glide manager.
     */
    private MusicPlayDialogFragment injectMusicPlayDialogFragment(MusicPlayDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      MusicPlayDialogFragmentMembersInjector.injectErrorToaster(instance, errorToasterProvider.get());
      MusicPlayDialogFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      return instance;
    }
  }

  /**
   * Named for a pixel layer, this builder seeds an AutoPlayDialogFragment and is registered under
   * that class.
   */
  private final class PixelLayerSubcomponentBuilder extends Pixel2dInjectorModule.Builder.BaseBuilder {
    private AutoPlayDialogFragment layer;

    @Override
    public void seedInstance(AutoPlayDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.layer = Preconditions.checkNotNull(arg0);
    }

    public Pixel2dInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(layer, AutoPlayDialogFragment.class);
      return new PixelLayerInjector(layer);
    }
  }

  /**
   * Subcomponent for AutoPlayDialogFragment. It keeps the dialog to derive its Glide manager.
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
      return GlideFragmentProvideFactory.provideRequestManager(layer);
    }

    /**
     * Reuses MusicPlayDialogFragmentMembersInjector for the toaster and Glide manager on an
     * AutoPlayDialogFragment, then adds a newly created PixelBridgeController through
     * Pixel2dMembersInjector.
     */
    private AutoPlayDialogFragment injectAutoPlayDialogFragment(AutoPlayDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      MusicPlayDialogFragmentMembersInjector.injectErrorToaster(instance, errorToasterProvider.get());
      MusicPlayDialogFragmentMembersInjector.injectRequestManager(instance, createGlideManager());
      Pixel2dMembersInjector.injectPixel3dDependency(instance, pixelBridgeController());
      return instance;
    }
  }

  /**
   * Builder for ReviewDialogFragment.
   */
  private final class ReviewDialogSubcomponentBuilder extends ReviewDialogFragmentInjectorModule.Builder.BaseBuilder {
    private ReviewDialogFragment fragment;

    @Override
    public void seedInstance(ReviewDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public ReviewDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, ReviewDialogFragment.class);
      return new ReviewDialogInjector(fragment);
    }
  }

  /**
   * Subcomponent for ReviewDialogFragment.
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
      // ReviewFragmentViewModelFactory pairs the dialog with the shared factory.
      return ReviewFragmentViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Glide manager before the review view model, after the dialog dispatcher.
     */
    private ReviewDialogFragment injectReviewDialogFragment(ReviewDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      ReviewDialogFragmentInjector.injectRequestManager(instance, createGlideManager());
      ReviewDialogFragmentInjector.injectViewModel(instance, createReviewViewModel());
      return instance;
    }
  }

  /**
   * Builder for EasyColorDebugFragment.
   */
  private final class EasyColorDebugSubcomponentBuilder extends EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder {
    private EasyColorDebugFragment fragment;

    @Override
    public void seedInstance(EasyColorDebugFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public EasyColorDebugFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, EasyColorDebugFragment.class);
      return new EasyColorDebugInjector(fragment);
    }
  }

  /**
   * Subcomponent for EasyColorDebugFragment. It does not keep the fragment.
   */
  private final class EasyColorDebugInjector implements EasyColorDebugFragmentInjectorModule.Builder {
    private EasyColorDebugInjector(EasyColorDebugFragment arg0) {
    }

    @Override
    public void inject(EasyColorDebugFragment arg0) {
      injectEasyColorDebugFragment(arg0);
    }

    /**
     * Hands over the cached EasyStateCache, the same instance the easy-mode view model provider
     * uses.
     */
    private EasyColorDebugFragment injectEasyColorDebugFragment(EasyColorDebugFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      EasyColorDebugFragmentInjector.inject(instance, presentationHelperProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RecoveryDialogFragment.
   */
  private final class RecoveryDialogSubcomponentBuilder extends RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder {
    private RecoveryDialogFragment fragment;

    @Override
    public void seedInstance(RecoveryDialogFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public RecoveryDialogFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, RecoveryDialogFragment.class);
      return new RecoveryDialogInjector(fragment);
    }
  }

  /**
   * Subcomponent for RecoveryDialogFragment.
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
      // RecoveryViewModelFactory pairs the dialog with the shared factory.
      return RecoveryViewModelFactory.provideViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Glide manager, then recovery view model, after the dialog dispatcher.
     */
    private RecoveryDialogFragment injectRecoveryDialogFragment(RecoveryDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      RecoveryDialogFragmentInjector.injectRequestManager(instance, createGlideManager());
      RecoveryDialogFragmentInjector.injectViewModel(instance, createRecoveryViewModel());
      return instance;
    }
  }

  /**
   * Builder for SimpleBackupFragment.
   */
  private final class SimpleBackupSubcomponentBuilder extends SimpleBackupFragmentInjectorModule.Builder.BaseBuilder {
    private SimpleBackupFragment fragment;

    @Override
    public void seedInstance(SimpleBackupFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SimpleBackupFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SimpleBackupFragment.class);
      return new SimpleBackupInjector(fragment);
    }
  }

  /**
   * Subcomponent for SimpleBackupFragment.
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
      // SimpleBackupViewModelProvider pairs the fragment with the shared factory.
      return SimpleBackupViewModelProvider.provideSimpleBackupViewModel(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Simple backup view model after the child dispatcher.
     */
    private SimpleBackupFragment injectSimpleBackupFragment(SimpleBackupFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      SimpleBackupFragmentInjector.injectViewModel(instance, createViewModel());
      return instance;
    }
  }

  /**
   * Builder for UnlimitedPreviewFragment.
   */
  private final class UnlimitedPreviewSubcomponentBuilder extends UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder {
    private UnlimitedPreviewFragment fragment;

    @Override
    public void seedInstance(UnlimitedPreviewFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public UnlimitedPreviewFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, UnlimitedPreviewFragment.class);
      return new UnlimitedPreviewInjector(fragment);
    }
  }

  /**
   * Subcomponent for UnlimitedPreviewFragment. It keeps the fragment as owner for two view models
   * and the Glide manager.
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
      // The fragment package's UnlimitedPreviewViewModelFactory, written in full.
      return com.cyvotor.pablo.fragment.UnlimitedPreviewViewModelFactory.provideUnlimitedPreviewViewModel(fragment, viewModelFactoryProvider.get());
    }

    private SubscribeViewModel subscribeViewModel() {
      // A local helper, so the subscribe view model is factory-backed, with this fragment as
      // owner.
      return com.cyvotor.pablo.fragment.SubscribeViewModelFactory.provideSubscribeViewModel(fragment, viewModelFactoryProvider.get());
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    /**
     * Two view models, the Glide manager, the billing member from purchaseManagerProvider and the
     * GIF bitmap loader.
     */
    private UnlimitedPreviewFragment injectUnlimitedPreviewFragment(UnlimitedPreviewFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      UnlimitedPreviewFragmentInjector.setUnlimitedPreviewViewModel(instance, createUnlimitedPreviewViewModel());
      UnlimitedPreviewFragmentInjector.setSubscribeViewModel(instance, subscribeViewModel());
      UnlimitedPreviewFragmentInjector.setRequestManager(instance, createGlideManager());
      UnlimitedPreviewFragmentInjector.setBillingClient(instance, purchaseManagerProvider.get());
      UnlimitedPreviewFragmentInjector.setGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SubscriptionMainBannerFragment.
   */
  private final class SubscriptionBannerSubcomponentBuilder extends SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder {
    private SubscriptionMainBannerFragment fragment;

    @Override
    public void seedInstance(SubscriptionMainBannerFragment arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public SubscriptionMainBannerFragmentInjectorModule.Builder build() {
      Preconditions.checkBuilderRequirement(fragment, SubscriptionMainBannerFragment.class);
      return new SubscriptionBannerInjector(fragment);
    }
  }

  /**
   * Banner injector that adds the GifBitmapLoader from gifBitmapLoaderProvider to the Glide manager.
   * That same provider feeds the unlimited preview's setGifBitmapLoader.
   */
  private final class SubscriptionBannerInjector implements SubscriptionMainBannerFragmentInjectorModule.Builder {
    private final SubscriptionMainBannerFragment fragment;

    private SubscriptionBannerInjector(SubscriptionMainBannerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void inject(SubscriptionMainBannerFragment arg0) {
      injectSubscriptionMainBannerFragment(arg0);
    }

    private RequestManager createGlideManager() {
      return GlideFragmentProvideFactory.provideRequestManager(fragment);
    }

    /**
     * Glide manager and GIF bitmap loader after the child dispatcher.
     */
    private SubscriptionMainBannerFragment injectSubscriptionMainBannerFragment(SubscriptionMainBannerFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
      SubscriptionMainBannerFragmentInjector.injectRequestManager(instance, createGlideManager());
      SubscriptionMainBannerFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for Pixel3dBridgeReceiver. The receiver is stored in a field named fragment.
   */
  private final class Pixel3dBridgeSubcomponentBuilder extends Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder {
    private Pixel3dBridgeReceiver fragment;

    @Override
    public void seedInstance(Pixel3dBridgeReceiver arg0) {
      // Null is rejected with NullPointerException.
      this.fragment = Preconditions.checkNotNull(arg0);
    }

    public Pixel3dBridgeReceiverModule.Subcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Pixel3dBridgeReceiver.class);
      return new Pixel3dBridgeInjector(fragment);
    }
  }

  /**
   * Subcomponent for Pixel3dBridgeReceiver. It does not keep the receiver, because every member
   * comes from component-level providers.
   */
  private final class Pixel3dBridgeInjector implements Pixel3dBridgeReceiverModule.Subcomponent {
    private Pixel3dBridgeInjector(Pixel3dBridgeReceiver arg0) {
    }

    @Override
    public void inject(Pixel3dBridgeReceiver arg0) {
      injectPixel3dBridgeReceiver(arg0);
    }

    /**
     * Sets nine cached services and no dispatcher, since a receiver has no child fragments.
     */
    private Pixel3dBridgeReceiver injectPixel3dBridgeReceiver(Pixel3dBridgeReceiver instance) {
      ReceiverInjector.setBillingManager(instance, billingManagerProvider.get());
      ReceiverInjector.setAdmobAds(instance, admobRepositoryProvider.get());
      ReceiverInjector.setAdsController(instance, adManagerProvider.get());
      ReceiverInjector.setAdvantageManager(instance, advantageManagerProvider.get());
      ReceiverInjector.setCouponManager(instance, couponBOProvider.get());
      ReceiverInjector.setAchievementCollector(instance, achievementCollectorProvider.get());
      ReceiverInjector.setPixelRepository(instance, pixelItemRepositoryProvider.get());
      ReceiverInjector.setAppEvents(instance, achievementTrackerProvider.get());
      // The member named music manager receives the ToggleSettingsStore.
      ReceiverInjector.setMusicManager(instance, toggleSettingsStoreProvider.get());
      return instance;
    }
  }
}
