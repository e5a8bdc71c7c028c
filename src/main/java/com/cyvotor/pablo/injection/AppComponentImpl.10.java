/*
 * Builds the injection graph for the application's screens. ApplicationBuilder produces this
 * component. Each nested builder stores one activity or fragment through a(...), and build() (or
 * b(), which forwards to it) wraps that object in its matching subcomponent. Each subcomponent's
 * a(...) runs an inject method that fills the screen's members one after another. Screen-specific
 * values (view models, request managers, auth launchers) are made on demand from the stored
 * screen, while shared values come from the outer provider fields. A builder's a(...) must run
 * before build(), because a(...) is the only place its screen field is set.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.Dispatch3dActivityInjector;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.fragment.Pixel2dFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.pixelation.PixelationLastUse;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.banner.BannerViewModel;
import com.cyvotor.pablo.presentation.category.CategoryFragment;
import com.cyvotor.pablo.presentation.category.CategoryInfoFragment;
import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.presentation.categorylist.CategoryListFragment;
import com.cyvotor.pablo.presentation.categorylist.CategoryListViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionItemViewModel;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment;
import com.cyvotor.pablo.presentation.login.LoginFragment;
import com.cyvotor.pablo.presentation.login.LoginViewModel;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.mission.AchievementFragment;
import com.cyvotor.pablo.presentation.product.ProductFragment;
import com.cyvotor.pablo.presentation.product.ProductInfoFragment;
import com.cyvotor.pablo.presentation.product.ProductViewModel;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragment;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModel;
import com.cyvotor.pablo.presentation.recommend.RecommendFragment;
import com.cyvotor.pablo.presentation.recommend.RecommendViewModel;
import com.cyvotor.pablo.presentation.setting.SettingFragment;
import com.cyvotor.pablo.presentation.store.StoreFragment;
import com.cyvotor.pablo.presentation.store.StoreViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Every nested class except ApplicationBuilder is an inner class. Builders and subcomponents can
 * therefore only be created from an existing AppComponentImpl, and they read its provider fields
 * and methods such as supportFragmentInjector() through that enclosing instance.
 */
public final class AppComponentImpl implements PicassoApplicationSubcomponent {

  private javax.a.a_2<AchievementCollector> achievementCollectorProvider;

  /**
   * Every view-model accessor in the subcomponents reads this provider. Each call to such an
   * accessor passes the provider's b() result, together with the owning fragment, to a
   * screen-specific factory method.
   */
  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Read by the Product, CollectionList, Category, Recommend and Store injections. The member it
   * fills has a different name in several of them, such as repository or image loader.
   */
  private javax.a.a_2<GifBitmapLoader> gifBitmapLoaderProvider;

  private javax.a.a_2<PixelationLastUse> gson;

  private javax.a.a_2<ItemProductRepository> itemProductApi;

  private javax.a.a_2<AchievementInjectorModule.Builder.BaseBuilder> achievementBuilderProvider;

  private javax.a.a_2<GalleryRecentFragmentInjectorModule.Builder.BaseBuilder> bannerBuilderProvider;

  private javax.a.a_2<PublishSelectFragmentInjectorModule.Builder.BaseBuilder> galleryBuilderProvider;

  private javax.a.a_2<SettingActivityModule.Subcomponent.SubcomponentBuilder> activityBuilderProvider;

  /**
   * Called only from ApplicationBuilder.build(), after the application field has been passed with
   * its class to dagger.a.h.a.
   */
  private AppComponentImpl(PicassoApplication application) {
  }

  /**
   * Declared static, unlike the other builders, so it can run before any AppComponentImpl exists.
   * It is the starting point that produces the outer component itself.
   */
  private static final class ApplicationBuilder extends PicassoApplicationSubcomponent.Builder {
    private PicassoApplication application;

    /**
     * Forwards to build(), so callers that see only the inherited dagger.android.b_2 return type
     * get the same AppComponentImpl that build() gives.
     */
    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    /**
     * The only assignment of application, so it must come before build(). The stored value is
     * whatever dagger.a.h.a returns for the given instance.
     */
    @Override
    public void a(PicassoApplication instance) {
      this.application = dagger.a.h.a(instance);
    }

    /**
     * Passes the stored field and PicassoApplication.class to dagger.a.h.a before constructing. If
     * a(...) was never called, that call receives the field's default null.
     */
    public PicassoApplicationSubcomponent build() {
      dagger.a.h.a(application, PicassoApplication.class);
      return new AppComponentImpl(application);
    }
  }

  /**
   * Stores one AchievementActivity and, on build(), hands it to
   * AchievementActivitySubcomponentImpl. As in every builder here, b() simply returns build().
   */
  private final class AchievementActivitySubcomponentBuilder extends ActivityBindingModule.AchievementActivitySubcomponent.Builder {
    private AchievementActivity achievementActivity;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public ActivityBindingModule.AchievementActivitySubcomponent build() {
      dagger.a.h.a(achievementActivity, AchievementActivity.class);
      return new AchievementActivitySubcomponentImpl(achievementActivity);
    }

    @Override
    public void a(AchievementActivity instance) {
      this.achievementActivity = dagger.a.h.a(instance);
    }
  }

  /**
   * Extends the BaseBuilder type, while build() returns
   * PurchaseListFragmentInjectorModule.Builder, which is the interface
   * PurchaseListFragmentSubcomponentImpl implements. In these InjectorModule classes, the nested
   * name Builder therefore denotes the subcomponent and BaseBuilder the builder.
   */
  private final class PurchaseListFragmentSubcomponentBuilder extends PurchaseListFragmentInjectorModule.Builder.BaseBuilder {
    private PurchaseListFragment purchaseListFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public PurchaseListFragmentInjectorModule.Builder build() {
      dagger.a.h.a(purchaseListFragment, PurchaseListFragment.class);
      return new PurchaseListFragmentSubcomponentImpl(purchaseListFragment);
    }

    @Override
    public void a(PurchaseListFragment instance) {
      this.purchaseListFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Same shape as the other InjectorModule builders: a(...) records the HomeBannerFragment, and
   * build() wraps it in HomeBannerFragmentSubcomponentImpl.
   */
  private final class HomeBannerFragmentSubcomponentBuilder extends HomeBannerFragmentInjectorModule.Builder.BaseBuilder {
    private HomeBannerFragment homeBannerFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public HomeBannerFragmentInjectorModule.Builder build() {
      dagger.a.h.a(homeBannerFragment, HomeBannerFragment.class);
      return new HomeBannerFragmentSubcomponentImpl(homeBannerFragment);
    }

    @Override
    public void a(HomeBannerFragment instance) {
      this.homeBannerFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Keeps the RecommendFragment until build() creates RecommendFragmentSubcomponentImpl. That
   * subcomponent's inject method then receives the fragment handed to its own a(...).
   */
  private final class RecommendFragmentSubcomponentBuilder extends RecommendFragmentInjectorModule.Builder.BaseBuilder {
    private RecommendFragment recommendFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public RecommendFragmentInjectorModule.Builder build() {
      dagger.a.h.a(recommendFragment, RecommendFragment.class);
      return new RecommendFragmentSubcomponentImpl(recommendFragment);
    }

    @Override
    public void a(RecommendFragment instance) {
      this.recommendFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Keeps the StoreFragment for StoreFragmentSubcomponentImpl. The returned
   * StoreFragmentInjectorModule.Builder is the subcomponent type, not another builder.
   */
  private final class StoreFragmentSubcomponentBuilder extends StoreFragmentInjectorModule.Builder.BaseBuilder {
    private StoreFragment storeFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public StoreFragmentInjectorModule.Builder build() {
      dagger.a.h.a(storeFragment, StoreFragment.class);
      return new StoreFragmentSubcomponentImpl(storeFragment);
    }

    @Override
    public void a(StoreFragment instance) {
      this.storeFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * build() wraps the GalleryLikeFragment in GalleryLikeSubcomponentImpl. The class name drops the
   * word Fragment used by the builder.
   */
  private final class GalleryLikeFragmentSubcomponentBuilder extends GalleryLikeFragmentInjectorModule.Builder.BaseBuilder {
    private GalleryLikeFragment galleryLikeFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public GalleryLikeFragmentInjectorModule.Builder build() {
      dagger.a.h.a(galleryLikeFragment, GalleryLikeFragment.class);
      return new GalleryLikeSubcomponentImpl(galleryLikeFragment);
    }

    @Override
    public void a(GalleryLikeFragment instance) {
      this.galleryLikeFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Unlike the InjectorModule builders, this one extends CategoryListFragmentSubcomponent.Builder
   * and returns the subcomponent interface under its own name.
   */
  private final class CategoryListFragmentSubcomponentBuilder extends CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder {
    private CategoryListFragment categoryListFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public CategoryListFragmentModule.CategoryListFragmentSubcomponent build() {
      dagger.a.h.a(categoryListFragment, CategoryListFragment.class);
      return new CategoryListFragmentSubcomponentImpl(categoryListFragment);
    }

    @Override
    public void a(CategoryListFragment instance) {
      this.categoryListFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Records the CollectionListFragment and creates CollectionListFragmentSubcomponentImpl, whose
   * injection fills two view models plus shared loaders.
   */
  private final class CollectionListFragmentSubcomponentBuilder extends CollectionListFragmentModule.CollectionListFragmentSubcomponent.Builder {
    private CollectionListFragment collectionListFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public CollectionListFragmentModule.CollectionListFragmentSubcomponent build() {
      dagger.a.h.a(collectionListFragment, CollectionListFragment.class);
      return new CollectionListFragmentSubcomponentImpl(collectionListFragment);
    }

    @Override
    public void a(CollectionListFragment instance) {
      this.collectionListFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Keeps the LoginFragment. build() creates LoginFragmentSubcomponentImpl, which derives its auth
   * launcher from that same fragment.
   */
  private final class LoginFragmentSubcomponentBuilder extends LoginFragmentInjectorModule.Builder.BaseBuilder {
    private LoginFragment loginFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public LoginFragmentInjectorModule.Builder build() {
      dagger.a.h.a(loginFragment, LoginFragment.class);
      return new LoginFragmentSubcomponentImpl(loginFragment);
    }

    @Override
    public void a(LoginFragment instance) {
      this.loginFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * build() wraps the Pixel2dFragment in Pixel2dSubcomponentImpl, returned as
   * Pixel2dFragmentInjectorModule.Builder.
   */
  private final class Pixel2dFragmentSubcomponentBuilder extends Pixel2dFragmentInjectorModule.Builder.BaseBuilder {
    private Pixel2dFragment pixel2dFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public Pixel2dFragmentInjectorModule.Builder build() {
      dagger.a.h.a(pixel2dFragment, Pixel2dFragment.class);
      return new Pixel2dSubcomponentImpl(pixel2dFragment);
    }

    @Override
    public void a(Pixel2dFragment instance) {
      this.pixel2dFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Here a(...) is declared before build(), but the required call order is unchanged: a(...)
   * first, then build() or b().
   */
  private final class AchievementFragmentSubcomponentBuilder extends AchievementFragmentModule.AchievementFragmentSubcomponent.Builder {
    private AchievementFragment achievementFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    @Override
    public void a(AchievementFragment instance) {
      this.achievementFragment = dagger.a.h.a(instance);
    }

    public AchievementFragmentModule.AchievementFragmentSubcomponent build() {
      dagger.a.h.a(achievementFragment, AchievementFragment.class);
      return new AchievementSubcomponentImpl(achievementFragment);
    }
  }

  /**
   * Stores the CategoryFragment for CategoryFragmentSubcomponentImpl, which fills the most members
   * of any fragment injection here.
   */
  private final class CategoryFragmentSubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
    private CategoryFragment categoryFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    @Override
    public void a(CategoryFragment instance) {
      this.categoryFragment = dagger.a.h.a(instance);
    }

    public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
      dagger.a.h.a(categoryFragment, CategoryFragment.class);
      return new CategoryFragmentSubcomponentImpl(categoryFragment);
    }
  }

  /**
   * Records the ProductInfoFragment. build() creates ProductInfoFragmentSubcomponentImpl, which
   * builds its ProductViewModel through a factory other than ProductFragment's.
   */
  private final class ProductInfoFragmentSubcomponentBuilder extends ProductInfoFragmentInjectorModule.Builder.BaseBuilder {
    private ProductInfoFragment productInfoFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public ProductInfoFragmentInjectorModule.Builder build() {
      dagger.a.h.a(productInfoFragment, ProductInfoFragment.class);
      return new ProductInfoFragmentSubcomponentImpl(productInfoFragment);
    }

    @Override
    public void a(ProductInfoFragment instance) {
      this.productInfoFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Unlike the fragment subcomponents, this one starts injection with dagger.android.a.e.a rather
   * than dagger.android.a.i.a, then fills a request manager and a view model.
   */
  private final class BannerSubcomponentImpl implements BannerDialogFragmentModule.BannerDialogFragmentSubcomponent {
    private final BannerDialogFragment bannerFragment;

    /**
     * Derived from the dialog fragment stored at construction, not from the instance later passed
     * to a(...). The two are expected to be the same object.
     */
    private com.bumptech.glide.RequestManager provideRequestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(bannerFragment);
    }

    /**
     * Nothing is cached here. Each call asks BannerViewModelProvider again, using the stored
     * fragment and the current viewModelFactoryProvider value.
     */
    private BannerViewModel bannerViewModel() {
      return com.cyvotor.pablo.presentation.banner.BannerViewModelProvider.provideBannerViewModel(bannerFragment, viewModelFactoryProvider.b());
    }

    private BannerSubcomponentImpl(BannerDialogFragment bannerFragment) {
      this.bannerFragment = bannerFragment;
    }

    /**
     * Fills members in a fixed sequence and returns the same instance. a(...) ignores that return
     * value.
     */
    private BannerDialogFragment injectBannerDialogFragment(BannerDialogFragment instance) {
      dagger.android.a.e.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector.injectRequestManager(instance, provideRequestManager());
      com.cyvotor.pablo.presentation.banner.BannerDialogFragmentInjector.injectViewModel(instance, bannerViewModel());
      return instance;
    }

    @Override
    public void a(BannerDialogFragment bannerDialogFragment) {
      injectBannerDialogFragment(bannerDialogFragment);
    }
  }

  /**
   * Holds the ProductFragment until build() creates ProductFragmentSubcomponentImpl, returned
   * under the ProductFragmentInjectorModule.Builder type.
   */
  private final class ProductFragmentSubcomponentBuilder extends ProductFragmentInjectorModule.Builder.BaseBuilder {
    private ProductFragment productFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    public ProductFragmentInjectorModule.Builder build() {
      dagger.a.h.a(productFragment, ProductFragment.class);
      return new ProductFragmentSubcomponentImpl(productFragment);
    }

    @Override
    public void a(ProductFragment instance) {
      this.productFragment = dagger.a.h.a(instance);
    }
  }

  /**
   * Gives CategoryListFragment its view model, a request manager bound to the stored fragment, and
   * the shared achievement collector.
   */
  private final class CategoryListFragmentSubcomponentImpl implements CategoryListFragmentModule.CategoryListFragmentSubcomponent {
    private final CategoryListFragment categoryListFragment;

    /**
     * Built from the fragment captured in the constructor, so the view model is looked up for that
     * specific fragment.
     */
    private CategoryListViewModel categoryListViewModel() {
      return com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentViewModelFactory.provideViewModel(categoryListFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryListFragment);
    }

    private CategoryListFragmentSubcomponentImpl(CategoryListFragment categoryListFragment) {
      this.categoryListFragment = categoryListFragment;
    }

    /**
     * The framework-level call with supportFragmentInjector() runs first, and the three screen
     * members follow. The view model is created before the request manager on each call.
     */
    private CategoryListFragment injectCategoryList(CategoryListFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectViewModel(instance, categoryListViewModel());
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectGlide(instance, requestManager());
      com.cyvotor.pablo.presentation.categorylist.CategoryListFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.b());
      return instance;
    }

    @Override
    public void a(CategoryListFragment categoryListFragment) {
      injectCategoryList(categoryListFragment);
    }
  }

  /**
   * Implements ProductFragmentInjectorModule.Builder, which is the subcomponent interface despite
   * its name.
   */
  private final class ProductFragmentSubcomponentImpl implements ProductFragmentInjectorModule.Builder {
    private final ProductFragment productFragment;

    /**
     * Uses ProductFragmentModule's factory. ProductInfoFragmentSubcomponentImpl obtains the same
     * ProductViewModel type through ProductInfoFragmentModule's factory instead.
     */
    private ProductViewModel productViewModel() {
      return com.cyvotor.pablo.presentation.product.ProductFragmentModule_ProvideProductViewModelFactory.provideProductViewModel(productFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(productFragment);
    }

    private ProductFragmentSubcomponentImpl(ProductFragment productFragment) {
      this.productFragment = productFragment;
    }

    /**
     * Besides the view model and request manager, fills the GIF loader from the outer
     * gifBitmapLoaderProvider, which is shared across screens.
     */
    private ProductFragment injectProduct(ProductFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectViewModel(instance, productViewModel());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectRequestManager(instance, requestManager());
      com.cyvotor.pablo.presentation.product.ProductFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.b());
      return instance;
    }

    @Override
    public void a(ProductFragment productFragment) {
      injectProduct(productFragment);
    }
  }

  /**
   * The only subcomponent that injects two view models. Both come from the same
   * CollectionListFragment but through separate factories.
   */
  private final class CollectionListFragmentSubcomponentImpl implements CollectionListFragmentModule.CollectionListFragmentSubcomponent {
    private final CollectionListFragment collectionListFragment;

    /**
     * Calls viewModelFactoryProvider.b() on its own, separately from collectionItemViewModel(), so
     * each view model receives its own b() result.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.presentation.collectiongroup.SubscribeFragmentViewModel_Factory.provideSubscribeViewModel(collectionListFragment, viewModelFactoryProvider.b());
    }

    private CollectionItemViewModel collectionItemViewModel() {
      return com.cyvotor.pablo.presentation.collectiongroup.CollectionFragmentViewModel_Factory.provideCollectionItemViewModel(collectionListFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(collectionListFragment);
    }

    private CollectionListFragmentSubcomponentImpl(CollectionListFragment collectionListFragment) {
      this.collectionListFragment = collectionListFragment;
    }

    /**
     * Subscribe view model, collection view model, request manager, achievement collector and GIF
     * loader are set in that order, each through CollectionListFragment_MembersInjector.
     */
    private CollectionListFragment injectCollectionList(CollectionListFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectCollectionItemViewModel(instance, collectionItemViewModel());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectRequestManager(instance, requestManager());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectAchievementCollector(instance, achievementCollectorProvider.b());
      com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment_MembersInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.b());
      return instance;
    }

    @Override
    public void a(CollectionListFragment collectionListFragment) {
      injectCollectionList(collectionListFragment);
    }
  }

  /**
   * Fills CategoryFragment with an analytics tracker, two view models, a request manager and both
   * shared outer providers.
   */
  private final class CategoryFragmentSubcomponentImpl implements CategoryFragmentModule.CategoryFragmentSubcomponent {
    private final CategoryFragment categoryFragment;

    private CategoryViewModel categoryViewModel() {
      return com.cyvotor.pablo.presentation.category.CategoryFragmentViewModelFactory.provideCategoryViewModel(categoryFragment, viewModelFactoryProvider.b());
    }

    /**
     * Uses the category package's SubscribeFragmentViewModelFactory, not the collectiongroup one,
     * although both return SubscribeViewModel.
     */
    private SubscribeViewModel subscribeViewModel() {
      return com.cyvotor.pablo.presentation.category.SubscribeFragmentViewModelFactory.provideSubscribeViewModel(categoryFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryFragment);
    }

    private CategoryFragmentSubcomponentImpl(CategoryFragment categoryFragment) {
      this.categoryFragment = categoryFragment;
    }

    private CategoryFragment injectCategory(CategoryFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      // The tracker comes from the outer analytics provider. It is injected before the view
      // models.
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectAnalyticsTracker(instance, analytics.b());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectViewModel(instance, categoryViewModel());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectSubscribeViewModel(instance, subscribeViewModel());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectGlideManager(instance, requestManager());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectAchievementCollector(instance, achievementCollectorProvider.b());
      com.cyvotor.pablo.presentation.category.CategoryFragmentInjector.injectGifBitmapLoader(instance, gifBitmapLoaderProvider.b());
      return instance;
    }

    @Override
    public void a(CategoryFragment categoryFragment) {
      injectCategory(categoryFragment);
    }
  }

  /**
   * Gives PurchaseListFragment only a view model and a request manager, with no shared providers
   * beyond the view model factory.
   */
  private final class PurchaseListFragmentSubcomponentImpl implements PurchaseListFragmentInjectorModule.Builder {
    private final PurchaseListFragment purchaseListFragment;

    private PurchaseListViewModel purchaseListViewModel() {
      return com.cyvotor.pablo.presentation.purchaselist.PurchaseListViewModelFromFragmentFactory.provideViewModel(purchaseListFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(purchaseListFragment);
    }

    private PurchaseListFragmentSubcomponentImpl(PurchaseListFragment purchaseListFragment) {
      this.purchaseListFragment = purchaseListFragment;
    }

    /**
     * After the framework call, the view model is set before the request manager, and the same
     * instance is returned.
     */
    private PurchaseListFragment injectPurchaseList(PurchaseListFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragmentInjector.injectViewModel(instance, purchaseListViewModel());
      com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragmentInjector.injectRequestManager(instance, requestManager());
      return instance;
    }

    @Override
    public void a(PurchaseListFragment purchaseListFragment) {
      injectPurchaseList(purchaseListFragment);
    }
  }

  /**
   * Provides RecommendFragment's view model, a fragment-bound request manager and the GIF loader.
   */
  private final class RecommendFragmentSubcomponentImpl implements RecommendFragmentInjectorModule.Builder {
    private final RecommendFragment recommendFragment;

    private RecommendViewModel recommendViewModel() {
      return com.cyvotor.pablo.presentation.recommend.RecommendViewModelFromFragmentFactory.provideViewModel(recommendFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(recommendFragment);
    }

    private RecommendFragmentSubcomponentImpl(RecommendFragment recommendFragment) {
      this.recommendFragment = recommendFragment;
    }

    private RecommendFragment injectRecommend(RecommendFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.recommend.RecommendFragmentInjector.injectViewModel(instance, recommendViewModel());
      com.cyvotor.pablo.presentation.recommend.RecommendFragmentInjector.injectRequestManager(instance, requestManager());
      // The member injected as repository receives the outer gifBitmapLoaderProvider value, a
      // GifBitmapLoader, not a repository type.
      com.cyvotor.pablo.presentation.recommend.RecommendFragmentInjector.injectRepository(instance, gifBitmapLoaderProvider.b());
      return instance;
    }

    @Override
    public void a(RecommendFragment recommendFragment) {
      injectRecommend(recommendFragment);
    }
  }

  /**
   * build() returns the nested CategoryInfoFragmentInjector class, which implements
   * CategoryInfoFragmentSubcomponent, rather than a class named SubcomponentImpl.
   */
  private final class CategoryInfoFragmentSubcomponentBuilder extends CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent.Builder {
    private CategoryInfoFragment categoryInfoFragment;

    @Override
    public dagger.android.b_2 b() {
      return build();
    }

    @Override
    public void a(CategoryInfoFragment instance) {
      this.categoryInfoFragment = dagger.a.h.a(instance);
    }

    public CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent build() {
      dagger.a.h.a(categoryInfoFragment, CategoryInfoFragment.class);
      return new CategoryInfoFragmentInjector(categoryInfoFragment);
    }
  }

  /**
   * Combines the fragment's own view model and auth launcher with the outer
   * createSubscribeViewModel() result and the outer navigatorProvider.
   */
  private final class SettingFragmentSubcomponentImpl implements SettingFragmentInjectorModule.Builder {
    private final SettingFragment settingFragment;

    private SettingViewModel settingViewModel() {
      return com.cyvotor.pablo.presentation.setting.SettingViewModelProvider.provideViewModel(settingFragment, viewModelFactoryProvider.b());
    }

    /**
     * The launcher is derived from the stored SettingFragment through SnsAuthProvider, so each
     * settings screen gets a launcher tied to itself.
     */
    private com.cyvotor.pablo.snsauth.SnsAuthLauncher snsAuthManager() {
      return com.cyvotor.pablo.presentation.setting.SnsAuthProvider.provideSnsAuthManager(settingFragment);
    }

    private SettingFragmentSubcomponentImpl(SettingFragment settingFragment) {
      this.settingFragment = settingFragment;
    }

    private SettingFragment injectSetting(SettingFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectViewModel(instance, settingViewModel());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectSnsAuthManager(instance, snsAuthManager());
      // Unlike the fragment-derived view model above, this one comes from the outer component's
      // createSubscribeViewModel() and is not given the SettingFragment.
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectSubscribeViewModel(instance, createSubscribeViewModel());
      com.cyvotor.pablo.presentation.setting.SettingFragmentInjector.injectNavigator(instance, navigatorProvider.b());
      return instance;
    }

    @Override
    public void a(SettingFragment settingFragment) {
      injectSetting(settingFragment);
    }
  }

  /**
   * Sets LoginFragment's view model, an auth launcher built from the same fragment and the outer
   * navigator.
   */
  private final class LoginFragmentSubcomponentImpl implements LoginFragmentInjectorModule.Builder {
    private final LoginFragment loginFragment;

    private LoginViewModel loginViewModel() {
      return com.cyvotor.pablo.presentation.login.LoginFragmentViewModelFactory.provideViewModel(loginFragment, viewModelFactoryProvider.b());
    }

    private com.cyvotor.pablo.snsauth.SnsAuthLauncher snsAuthManager() {
      return com.cyvotor.pablo.presentation.login.LoginFragmentSnsAuthFactory.provideSnsAuth(loginFragment);
    }

    private LoginFragmentSubcomponentImpl(LoginFragment loginFragment) {
      this.loginFragment = loginFragment;
    }

    /**
     * The view model is set first, then the auth launcher, then the navigator from
     * navigatorProvider.
     */
    private LoginFragment injectLogin(LoginFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectViewModel(instance, loginViewModel());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectSnsAuthManager(instance, snsAuthManager());
      com.cyvotor.pablo.presentation.login.LoginFragmentInjector.injectNavigator(instance, navigatorProvider.b());
      return instance;
    }

    @Override
    public void a(LoginFragment loginFragment) {
      injectLogin(loginFragment);
    }
  }

  /**
   * Fills StoreFragment's view model, a request manager for the stored fragment and an image
   * loader, using StoreFragment_MembersInjector.
   */
  private final class StoreFragmentSubcomponentImpl implements StoreFragmentInjectorModule.Builder {
    private final StoreFragment storeFragment;

    private StoreViewModel storeViewModel() {
      return com.cyvotor.pablo.presentation.store.StoreViewModel_FragmentFactory.provideViewModel(storeFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(storeFragment);
    }

    private StoreFragmentSubcomponentImpl(StoreFragment storeFragment) {
      this.storeFragment = storeFragment;
    }

    private StoreFragment injectStore(StoreFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectViewModel(instance, storeViewModel());
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectRequestManager(instance, requestManager());
      // The image loader slot is filled from gifBitmapLoaderProvider, the same GifBitmapLoader
      // provider used elsewhere under other member names.
      com.cyvotor.pablo.presentation.store.StoreFragment_MembersInjector.injectImageLoader(instance, gifBitmapLoaderProvider.b());
      return instance;
    }

    @Override
    public void a(StoreFragment storeFragment) {
      injectStore(storeFragment);
    }
  }

  /**
   * The constructor keeps no reference, so only the activity handed to a(...) is injected. The
   * injection uses two framework calls, for support and plain fragment injectors, and then sets
   * two app members.
   */
  private final class Dispatch3dActivitySubcomponentImpl implements Dispatch3dActivityModule.Subcomponent {
    private Dispatch3dActivitySubcomponentImpl(Dispatch3dActivity dispatch3dActivity) {
    }

    private Dispatch3dActivity injectDispatch3dActivity(Dispatch3dActivity instance) {
      // Both dagger.android.a.c calls run before the app-specific setters, with
      // supportFragmentInjector() first and fragmentInjector() second.
      dagger.android.a.c.a(instance, supportFragmentInjector());
      dagger.android.a.c.b(instance, fragmentInjector());
      // The ad reward timer comes from the outer adApi provider, and the settings member from
      // apiClientProvider.
      Dispatch3dActivityInjector.setAdRewardTimer(instance, adApi.b());
      Dispatch3dActivityInjector.setSettings(instance, apiClientProvider.b());
      return instance;
    }

    @Override
    public void a(Dispatch3dActivity activity) {
      injectDispatch3dActivity(activity);
    }
  }

  /**
   * Gives ProductInfoFragment a view model and a request manager only. Unlike ProductFragment, it
   * gets no GIF loader.
   */
  private final class ProductInfoFragmentSubcomponentImpl implements ProductInfoFragmentInjectorModule.Builder {
    private final ProductInfoFragment productInfoFragment;

    private ProductViewModel productViewModel() {
      return com.cyvotor.pablo.presentation.product.ProductInfoFragmentModule_ProvideProductViewModelFactory.provideProductViewModel(productInfoFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(productInfoFragment);
    }

    private ProductInfoFragmentSubcomponentImpl(ProductInfoFragment productInfoFragment) {
      this.productInfoFragment = productInfoFragment;
    }

    private ProductInfoFragment injectProductInfo(ProductInfoFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      com.cyvotor.pablo.presentation.product.ProductInfoFragmentInjector.injectViewModel(instance, productViewModel());
      com.cyvotor.pablo.presentation.product.ProductInfoFragmentInjector.injectRequestManager(instance, requestManager());
      return instance;
    }

    @Override
    public void a(ProductInfoFragment productInfoFragment) {
      injectProductInfo(productInfoFragment);
    }
  }

  /**
   * This nested class has the same simple name as
   * com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector. Inside it, the bare name
   * refers to the class itself.
   */
  private final class CategoryInfoFragmentInjector implements CategoryInfoFragmentModule.CategoryInfoFragmentSubcomponent {
    private final CategoryInfoFragment categoryInfoFragment;

    /**
     * Uses CategoryViewModelFragmentFactory, a different factory from the one
     * CategoryFragmentSubcomponentImpl uses for the same CategoryViewModel type.
     */
    private CategoryViewModel categoryViewModel() {
      return com.cyvotor.pablo.presentation.category.CategoryViewModelFragmentFactory.provideCategoryViewModel(categoryInfoFragment, viewModelFactoryProvider.b());
    }

    private com.bumptech.glide.RequestManager requestManager() {
      return GlideFragmentProvideFactory.provideRequestManager(categoryInfoFragment);
    }

    private CategoryInfoFragmentInjector(CategoryInfoFragment categoryInfoFragment) {
      this.categoryInfoFragment = categoryInfoFragment;
    }

    private CategoryInfoFragment injectCategoryInfo(CategoryInfoFragment instance) {
      dagger.android.a.i.a(instance, supportFragmentInjector());
      // The helper is written with its full package name because the enclosing nested class
      // shadows the simple name CategoryInfoFragmentInjector, so a bare reference would point back
      // to this class.
      com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector.injectViewModel(instance, categoryViewModel());
      com.cyvotor.pablo.presentation.category.CategoryInfoFragmentInjector.injectGlideManager(instance, requestManager());
      return instance;
    }

    @Override
    public void a(CategoryInfoFragment categoryInfoFragment) {
      injectCategoryInfo(categoryInfoFragment);
    }
  }
}
