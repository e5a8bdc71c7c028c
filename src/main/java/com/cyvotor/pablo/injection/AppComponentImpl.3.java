/*
 * Builds the application's dependency graph in a single method, initBindings, which fills provider
 * fields of two kinds. The first kind are lazy providers that hand out a fresh injector builder
 * for a screen, dialog, receiver or service; nothing is built until some caller invokes get(). The
 * second kind form a chain rooted in the application instance. The context feeds the database, the
 * SnsAuthManager and the LoginStore; the LoginStore feeds the API, header and auth-request
 * objects, and those lead to the network clients. Most links in that chain are wrapped in
 * DoubleCheck, so each object is built once on first use and then shared, and initBindings must
 * run before any field is read, since every field starts out null.
 */
package com.cyvotor.pablo.injection;

import android.content.Context;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.di.auth.SnsAuthFactory;
import com.cyvotor.pablo.di.auth.UserApiFactory;
import com.cyvotor.pablo.di.database.AppDatabaseFactory;
import com.cyvotor.pablo.injection.network.ApiFactory;
import com.cyvotor.pablo.injection.network.CombinedSourceFactory;
import com.cyvotor.pablo.injection.network.LocalSourceFactory;
import com.cyvotor.pablo.injection.network.RepositoryFactory;
import com.cyvotor.pablo.injection.network.SessionFactory;
import com.cyvotor.pablo.injection.network.UserSourceFactory;
import com.cyvotor.pablo.network.NetworkClients;
import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.network.http.AuthRequestFactory;
import com.cyvotor.pablo.snsauth.SnsAuthManager;

/**
 * Every provider lives in a field so that all consumers share the same Provider object; since the
 * fields are assigned only inside initBindings, each reads as null until that method has returned.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {
  /**
   * Provider fields of this kind yield a new builder on each get(). The builder type comes from
   * the owning module, so two naming styles appear, Subcomponent.SubcomponentBuilder and
   * Builder.BaseBuilder, and a field's declared type must match the anonymous Provider assigned to
   * it in initBindings or the assignment will not compile.
   */
  private javax.inject.Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder> settingActivityInjector;
  private javax.inject.Provider<SettingFragmentInjectorModule.Builder.BaseBuilder> settingFragmentInjector;
  private javax.inject.Provider<LoginFragmentInjectorModule.Builder.BaseBuilder> loginFragmentInjector;
  private javax.inject.Provider<RecommendFragmentInjectorModule.Builder.BaseBuilder> recommendFragmentInjector;
  private javax.inject.Provider<StoreFragmentInjectorModule.Builder.BaseBuilder> storeFragmentInjector;
  private javax.inject.Provider<PurchaseListFragmentInjectorModule.Builder.BaseBuilder> purchaseListFragmentInjector;
  private javax.inject.Provider<ProductFragmentInjectorModule.Builder.BaseBuilder> productFragmentInjector;
  private javax.inject.Provider<ProductInfoFragmentInjectorModule.Builder.BaseBuilder> productInfoFragmentInjector;
  /**
   * Fields typed with a nested XxxSubcomponent.Builder follow a third naming style, but are filled
   * the same way: a Provider whose get() constructs the matching builder class and keeps nothing.
   */
  private javax.inject.Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> categoryFragmentInjector;
  private javax.inject.Provider<CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder> categoryInfoFragmentInjector;
  private javax.inject.Provider<CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder> categoryListFragmentInjector;
  private javax.inject.Provider<CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder> collectionListFragmentInjector;
  private javax.inject.Provider<Pixel2dFragmentInjectorModule.Builder.BaseBuilder> pixel2dFragmentInjector;
  private javax.inject.Provider<EasyModeFragmentInjectorModule.Builder.BaseBuilder> easyModeFragmentInjector;
  private javax.inject.Provider<TutorialPixelFragmentInjectorModule.Builder.BaseBuilder> tutorialPixelFragmentInjector;
  private javax.inject.Provider<PixelReplayFragmentInjectorModule.Builder.BaseBuilder> pixelReplayFragmentInjector;
  private javax.inject.Provider<MoreFragmentInjectorModule.Builder.BaseBuilder> moreFragmentInjector;
  private javax.inject.Provider<AchievementFragmentModule.AchievementFragmentSubcomponent.Builder> achievementFragmentInjector;
  private javax.inject.Provider<BackupFragmentModule.BackupFragmentSubcomponent.Builder> backupFragmentInjector;
  private javax.inject.Provider<CouponDialogFragmentModule.CouponDialogFragmentSubcomponent.Builder> couponDialogFragmentInjector;
  private javax.inject.Provider<FreeOrUnlimitedHomeFragmentInjectorModule.Builder.BaseBuilder> freeOrUnlimitedHomeFragmentInjector;
  private javax.inject.Provider<MyItemGridFragmentInjectorModule.Builder.BaseBuilder> myItemGridFragmentInjector;
  private javax.inject.Provider<PixelationFragmentInjectorModule.Builder.BaseBuilder> pixelationFragmentInjector;
  private javax.inject.Provider<CropFragmentModule.CropFragmentSubcomponent.Builder> cropFragmentInjector;
  private javax.inject.Provider<ImportFragmentInjectorModule.Builder.BaseBuilder> importFragmentInjector;
  private javax.inject.Provider<ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder> profileImageCropFragmentInjector;
  /**
   * Pixel3dInjector and pixel3dAltInjector sound alike but are filled with different builder
   * classes in initBindings, a fragment builder and an activity builder, so check which one is
   * wired before swapping them.
   */
  private javax.inject.Provider<Pixel3dInjectorModule.Builder.BaseBuilder> pixel3dInjector;
  private javax.inject.Provider<PixelatedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> pixelatedImageSettingDialogFragmentInjector;
  private javax.inject.Provider<SharedImageSettingDialogFragmentInjectorModule.Builder.BaseBuilder> sharedImageSettingDialogFragmentInjector;
  private javax.inject.Provider<MusicPlayDialogFragmentInjectorModule.Builder.BaseBuilder> musicPlayDialogFragmentInjector;
  /**
   * Pixel2dInjector and pixel2dFragmentInjector are also filled with different builders,
   * PixelLayerSubcomponentBuilder and Pixel2dFragmentSubcomponentBuilder, so the similar names do
   * not mean interchangeable fields.
   */
  private javax.inject.Provider<Pixel2dInjectorModule.Builder.BaseBuilder> pixel2dInjector;
  private javax.inject.Provider<ReviewDialogFragmentInjectorModule.Builder.BaseBuilder> reviewDialogFragmentInjector;
  private javax.inject.Provider<EasyColorDebugFragmentInjectorModule.Builder.BaseBuilder> easyColorDebugFragmentInjector;
  private javax.inject.Provider<RecoveryDialogFragmentInjectorModule.Builder.BaseBuilder> recoveryDialogFragmentInjector;
  private javax.inject.Provider<SimpleBackupFragmentInjectorModule.Builder.BaseBuilder> simpleBackupFragmentInjector;
  private javax.inject.Provider<UnlimitedPreviewFragmentInjectorModule.Builder.BaseBuilder> unlimitedPreviewFragmentInjector;
  private javax.inject.Provider<SubscriptionMainBannerFragmentInjectorModule.Builder.BaseBuilder> subscriptionMainBannerFragmentInjector;
  /**
   * Injector builders are not limited to fragments and activities: this field and the next serve
   * modules named for a receiver and a service, and are wired in exactly the same lazy way.
   */
  private javax.inject.Provider<Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder> pixel3dBridgeReceiverInjector;
  private javax.inject.Provider<PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder> picassoFirebaseInstanceIdServiceInjector;
  private javax.inject.Provider<Pixel3dAltInjectorModule.Builder.BaseBuilder> pixel3dAltInjector;
  private javax.inject.Provider<CouponLoginFragmentModule.CouponLoginFragmentSubcomponent.Builder> couponLoginFragmentInjector;
  private javax.inject.Provider<BannerDialogFragmentModule.BannerDialogFragmentSubcomponent.Builder> bannerDialogFragmentInjector;
  private javax.inject.Provider<HomeBannerFragmentInjectorModule.Builder.BaseBuilder> homeBannerFragmentInjector;
  private javax.inject.Provider<SnsAuthInjectorModule.Builder.BaseBuilder> snsAuthInjector;
  private javax.inject.Provider<SubscribeDialogFragmentInjectorModule.Builder.BaseBuilder> subscribeDialogFragmentInjector;
  /**
   * Resolves to the PicassoApplication instance itself, cached by DoubleCheck. Every
   * context-dependent factory receives this one provider, so they all see the same Context object.
   */
  private javax.inject.Provider<Context> context;
  /**
   * One AppDatabase per component: the factory result is memoized, so the database object is
   * created at most once, on the first get(), and every later call returns that object.
   */
  private javax.inject.Provider<AppDatabase> appDatabase;
  /**
   * Memoized SnsAuthManager; the LoginStore factory receives this same provider, so login state
   * and authentication work against one manager instance.
   */
  private javax.inject.Provider<SnsAuthManager> snsAuthManager;
  /**
   * The most shared dependency in the graph: apiProvider, requestHeaders and authRequestFactory
   * are all built from this single memoized provider, so they share whatever LoginStore it yields.
   */
  private javax.inject.Provider<LoginStore> loginStore;
  /**
   * Memoized, so the ApiProvider built from the LoginStore is created once per component.
   */
  private javax.inject.Provider<ApiProvider> apiProvider;
  /**
   * Memoized like apiProvider; also built from the LoginStore, so both see the same login state.
   */
  private javax.inject.Provider<RequestHeaders> requestHeaders;
  /**
   * Not wrapped in DoubleCheck, so this provider does no caching of its own; whether repeated
   * get() calls produce new objects is decided by UserSourceFactory.
   */
  private javax.inject.Provider<AuthRequestFactory> authRequestFactory;
  /**
   * Also uncached at this level; it combines a local source with authRequestFactory, so each get()
   * goes back through CombinedSourceFactory.
   */
  private javax.inject.Provider<ApiClient> apiClient;
  /**
   * Memoized top of the chain. Because it is cached, the uncached apiClient behind it is only
   * consulted while networkClients is first being built.
   */
  private javax.inject.Provider<NetworkClients> networkClients;
  /**
   * Fixed-instance provider around the object passed to initBindings; the root that context, and
   * through it the whole application-wide chain, is derived from.
   */
  private javax.inject.Provider<PicassoApplication> application;

  // Registers the injector builders and the application-wide providers.
  private void initBindings(PicassoApplication application) {this.settingActivityInjector = new javax.inject.Provider<SettingActivityModule.Subcomponent.SubcomponentBuilder>() {
      // Each anonymous Provider is a non-static inner class, so it keeps a reference to this
      // component. Its get() constructs a new builder on every call and stores nothing, so two
      // calls never return the same builder.
      @Override
      public SettingActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new SettingActivitySubcomponentBuilder();
      }};
      // The activity-level entries follow. Their order among themselves carries no meaning,
      // because none of these anonymous providers reads another field until get() is called.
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
      // Some activity entries use the InjectorModule.Builder.BaseBuilder type instead of
      // Subcomponent.SubcomponentBuilder; only the declared type differs, and get() still just
      // constructs the builder.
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
      // This builder type is nested in ActivityBindingModule rather than in a module of its own,
      // so edits to that module's nested Builder affect this entry.
      this.achievementActivityInjector = new javax.inject.Provider<ActivityBindingModule.AchievementActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule.AchievementActivitySubcomponent.Builder get() {
        return new AchievementActivitySubcomponentBuilder();
      }};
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
      // Returns SplashDialogFragmentSubcomponentBuilder, while splashDialogFragmentInjector
      // further down returns SplashDialogSubcomponentBuilder; the names are close, so confirm
      // which one is meant when editing either.
      this.splashDialogFragmentActivityInjector = new javax.inject.Provider<SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public SplashDialogFragmentActivityModule.Subcomponent.SubcomponentBuilder get() {
        return new SplashDialogFragmentSubcomponentBuilder();
      }};
      // The fragment-level entries start here. Like the activity entries they are independent and
      // lazy, so adding or removing one does not disturb the others.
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
      // The builder class names do not always repeat the field name: from here, several fragment
      // entries return shorter names such as EasyModeSubcomponentBuilder or
      // MoreSubcomponentBuilder.
      this.easyModeFragmentInjector = new javax.inject.Provider<EasyModeFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public EasyModeFragmentInjectorModule.Builder.BaseBuilder get() {
        return new EasyModeSubcomponentBuilder();
      }};
      this.tutorialPixelFragmentInjector = new javax.inject.Provider<TutorialPixelFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public TutorialPixelFragmentInjectorModule.Builder.BaseBuilder get() {
        return new TutorialPixelSubcomponentBuilder();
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
      // Returns CouponSubcomponentBuilder; the coupon end dialog further down uses
      // CouponEndSubcomponentBuilder, so the two dialogs get distinct builder classes.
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
      this.importFragmentInjector = new javax.inject.Provider<ImportFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ImportFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ImportFragmentSubcomponentBuilder();
      }};
      this.profileImageCropFragmentInjector = new javax.inject.Provider<ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public ProfileImageCropFragmentInjectorModule.Builder.BaseBuilder get() {
        return new ProfileImageCropFragmentSubcomponentBuilder();
      }};
      // Builds Pixel3dFragmentSubcomponentBuilder; pixel3dAltInjector, next, builds
      // Pixel3dActivitySubcomponentBuilder instead.
      this.pixel3dInjector = new javax.inject.Provider<Pixel3dInjectorModule.Builder.BaseBuilder>() {
      @Override
      public Pixel3dInjectorModule.Builder.BaseBuilder get() {
        return new Pixel3dFragmentSubcomponentBuilder();
      }};
      // Despite the field name, this entry builds an activity-named builder.
      this.pixel3dAltInjector = new javax.inject.Provider<Pixel3dAltInjectorModule.Builder.BaseBuilder>() {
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
      // The field drops "Activity", but the builder returned is
      // SnsAuthActivitySubcomponentBuilder.
      this.snsAuthInjector = new javax.inject.Provider<SnsAuthInjectorModule.Builder.BaseBuilder>() {
      @Override
      public SnsAuthInjectorModule.Builder.BaseBuilder get() {
        return new SnsAuthActivitySubcomponentBuilder();
      }};
      // Three subscribe dialog entries follow, each with its own field, module and builder class:
      // SubscribeDialog, SubscribeV2 and SubscribeFreeTrial.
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
      // This is the fragment-side splash entry, distinct from the splash activity entry above,
      // which returns a different builder.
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
      // Its builder type is nested in CouponEndDialogFragmentModule, while the tutorial coupon end
      // entry next uses the BaseBuilder style, so the two cannot share a builder.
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
      this.galleryFragmentInjector = new javax.inject.Provider<GalleryFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GallerySubcomponentBuilder();
      }};
      this.galleryPopularFragmentInjector = new javax.inject.Provider<GalleryPopularFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryPopularFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryPopularSubcomponentBuilder();
      }};
      this.galleryRecentFragmentInjector = new javax.inject.Provider<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryRecentFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryRecentSubcomponentBuilder();
      }};
      this.galleryLikeFragmentInjector = new javax.inject.Provider<GalleryLikeFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryLikeFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryLikeFragmentSubcomponentBuilder();
      }};
      this.publishSelectFragmentInjector = new javax.inject.Provider<PublishSelectFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PublishSelectFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PublishSelectSubcomponentBuilder();
      }};
      this.publishTagFragmentInjector = new javax.inject.Provider<PublishTagFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public PublishTagFragmentInjectorModule.Builder.BaseBuilder get() {
        return new PublishTagSubcomponentBuilder();
      }};
      this.galleryReportDialogFragmentInjector = new javax.inject.Provider<GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryReportDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryReportSubcomponentBuilder();
      }};
      // Returns GalleryMoreSubcomponentBuilder, a shorter name than the field.
      this.galleryMyItemMoreDialogFragmentInjector = new javax.inject.Provider<GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryMyItemMoreDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryMoreSubcomponentBuilder();
      }};
      this.galleryRecentSortOptionDialogFragmentInjector = new javax.inject.Provider<GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryRecentSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryRecentSortSubcomponentBuilder();
      }};
      // Returns GalleryCreatorSubcomponentBuilder, which is not the
      // GalleryCreatorActivitySubcomponentBuilder returned for galleryCreatorActivityInjector.
      this.galleryCreatorSortOptionDialogFragmentInjector = new javax.inject.Provider<GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder>() {
      @Override
      public GalleryCreatorSortOptionDialogFragmentInjectorModule.Builder.BaseBuilder get() {
        return new GalleryCreatorSubcomponentBuilder();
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
      // Returns PixelLayerSubcomponentBuilder, unlike pixel2dFragmentInjector, which returns
      // Pixel2dFragmentSubcomponentBuilder.
      this.pixel2dInjector = new javax.inject.Provider<Pixel2dInjectorModule.Builder.BaseBuilder>() {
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
      // This receiver entry is wired like the fragment entries, with a fresh builder per get().
      this.pixel3dBridgeReceiverInjector = new javax.inject.Provider<Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public Pixel3dBridgeReceiverModule.Subcomponent.SubcomponentBuilder get() {
        return new Pixel3dBridgeSubcomponentBuilder();
      }};
      // The service entry's builder class is named FirebaseServiceBuilder, without the
      // Subcomponent suffix the other builders carry.
      this.picassoFirebaseInstanceIdServiceInjector = new javax.inject.Provider<PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder>() {
      @Override
      public PicassoFirebaseInstanceIdServiceModule.Subcomponent.SubcomponentBuilder get() {
        return new FirebaseServiceBuilder();
      }};
      // The parameter shadows the field, so the bare name is the argument and this.application is
      // the field. The instance provider returns that same object on every get(), which makes it
      // the fixed root of the chain.
      this.application = dagger.internal.InstanceFactory.create(application);
      // Reads this.application, so this line must come after the previous one; a swapped order
      // would wrap a null field.
      this.context = dagger.internal.DoubleCheck.provider(this.application);
      // Each create call receives the field's current value, not a later one, so context must
      // already be assigned here. Any reordering that puts a consumer before its dependency would
      // hand that factory a null provider.
      this.appDatabase = dagger.internal.DoubleCheck.provider(AppDatabaseFactory.create(this.context));
      // Depends only on context, so it could sit anywhere after the context line, but it must come
      // before loginStore.
      this.snsAuthManager = dagger.internal.DoubleCheck.provider(SnsAuthFactory.create(this.context));
      // Needs both context and snsAuthManager already assigned. Example: the first
      // loginStore.get() runs UserApiFactory once, and any calls it makes to the two providers it
      // holds return their cached objects; later get() calls return the stored LoginStore without
      // rerunning the factory.
      this.loginStore = dagger.internal.DoubleCheck.provider(UserApiFactory.create(this.context, this.snsAuthManager));
      // Built from the shared loginStore provider, so on the first get() any LoginStore it obtains
      // is the one memoized object.
      this.apiProvider = dagger.internal.DoubleCheck.provider(ApiFactory.create(this.loginStore));
      // Same dependency as apiProvider, so headers and API work against one LoginStore.
      this.requestHeaders = dagger.internal.DoubleCheck.provider(SessionFactory.create(this.loginStore));
      // Left unwrapped, so no caching is added at this level; it must still be assigned before
      // apiClient, which captures it on the next line.
      this.authRequestFactory = UserSourceFactory.create(this.loginStore);
      // The local source provider is created inline and kept in no field, so nothing else in this
      // component can reach it; only the combined provider holds it.
      this.apiClient = CombinedSourceFactory.create(LocalSourceFactory.create(), this.authRequestFactory);
      // Wraps the uncached apiClient in DoubleCheck. Example: the first networkClients.get() runs
      // RepositoryFactory, which may reach apiClient, then CombinedSourceFactory,
      // authRequestFactory and loginStore. A second get() returns the stored NetworkClients and
      // reaches none of them.
      this.networkClients = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(this.apiClient));
      }
}
