/*
 * Builds the SyncManager for Dagger from fifteen dependencies, read from fifteen providers and
 * passed through the static provideShopRepository to ProvidersModule.provideSyncController.
 * Several inputs are outputs of other factories in this package: ItemProductRepository,
 * BannerRepository, ItemCollectionRepository, CollectionRepository and CouponBO. Because get()
 * resolves every provider on each call, one SyncManager request also triggers whatever work those
 * providers do to produce their objects. The fields, constructor, create, get,
 * provideShopRepository and the module method all share one order. Adding, removing or moving a
 * dependency therefore means editing each of them at the same position.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShopProviderFactory implements Factory<SyncManager> {
    private final Provider<Context> context;
    private final Provider<ApiProvider> apiClient;
    private final Provider<RequestHeaders> apiService;
    private final Provider<ProductRepository> productRepository;
    private final Provider<ItemProductRepository> itemProductRepository;
    /**
     * Holds the LoginStore provider; create receives it under the name appPreferences and the
     * constructor under userRepository.
     */
    private final Provider<LoginStore> userRepository;
    private final Provider<MissionRepository> missionRepository;
    private final Provider<BannerRepository> bannerRepository;
    private final Provider<SubscriptionBO> subscriptionRepository;
    /**
     * Holds the AdsTimestamps provider under the name adMobRepository.
     */
    private final Provider<AdsTimestamps> adMobRepository;
    /**
     * Holds the SectionStore provider under the name preferences.
     */
    private final Provider<SectionStore> preferences;
    /**
     * collectionDao holds the ItemCollectionRepository provider and collectionRepository holds the
     * CollectionRepository provider. They are passed, in that order, as the twelfth and thirteenth
     * arguments.
     */
    private final Provider<ItemCollectionRepository> collectionDao;
    private final Provider<CollectionRepository> collectionRepository;
    private final Provider<CouponBO> couponRepository;
    private final Provider<AccountBO> accountBO;

    /**
     * The constructor only stores providers and calls none of them, so creating the factory builds
     * no dependency; resolution waits until get().
     */
    public ShopProviderFactory(Provider<Context> contextProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider,
                               Provider<ProductRepository> productRepository, Provider<ItemProductRepository> itemProductRepository,
                               Provider<LoginStore> userRepository, Provider<MissionRepository> missionRepository, Provider<BannerRepository> bannerRepository, Provider<SubscriptionBO> subscriptionRepository,
                               Provider<AdsTimestamps> adMobRepository, Provider<SectionStore> preferences,
                               Provider<ItemCollectionRepository> collectionDao, Provider<CollectionRepository> collectionRepository, Provider<CouponBO> couponRepository,
                               Provider<AccountBO> accountBOProvider) {
        this.context = contextProvider;
        this.apiClient = apiClientProvider;
        this.apiService = apiServiceProvider;
        this.productRepository = productRepository;
        this.itemProductRepository = itemProductRepository;
        this.userRepository = userRepository;
        this.missionRepository = missionRepository;
        this.bannerRepository = bannerRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.adMobRepository = adMobRepository;
        this.preferences = preferences;
        this.collectionDao = collectionDao;
        this.collectionRepository = collectionRepository;
        this.couponRepository = couponRepository;
        this.accountBO = accountBOProvider;
    }

    @Override
    public SyncManager get() {
        // Providers are read left to right: context, apiClient, apiService, productRepository,
        // itemProductRepository, userRepository, missionRepository, bannerRepository,
        // subscriptionRepository, adMobRepository, preferences, collectionDao,
        // collectionRepository, couponRepository, accountBO. Java evaluates arguments in that
        // order, so any side effects of the providers happen in that order too.
        return provideShopRepository(this.context.get(), this.apiClient.get(), this.apiService.get(),
                this.productRepository.get(), this.itemProductRepository.get(), this.userRepository.get(),
                this.missionRepository.get(), this.bannerRepository.get(), this.subscriptionRepository.get(),
                this.adMobRepository.get(), this.preferences.get(), this.collectionDao.get(),
                this.collectionRepository.get(), this.couponRepository.get(), this.accountBO.get());
    }

    public static ShopProviderFactory create(Provider<Context> contextProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<ProductRepository> productRepository, Provider<ItemProductRepository> itemProductRepository,
                                             Provider<LoginStore> appPreferences, Provider<MissionRepository> missionRepository, Provider<BannerRepository> bannerRepository,
                                             Provider<SubscriptionBO> subscriptionRepository, Provider<AdsTimestamps> adMobRepository,
                                             Provider<SectionStore> preferences, Provider<ItemCollectionRepository> collectionDao,
                                             Provider<CollectionRepository> collectionRepository, Provider<CouponBO> couponRepository,
                                             Provider<AccountBO> accountBOProvider) {
        // Forwards the fifteen providers unchanged to the constructor, in the constructor's order.
        return new ShopProviderFactory(contextProvider, apiClientProvider, apiServiceProvider, productRepository, itemProductRepository, appPreferences,
                missionRepository, bannerRepository, subscriptionRepository, adMobRepository, preferences,
                collectionDao, collectionRepository, couponRepository, accountBOProvider);
    }

    /**
     * This static entry lets code that already holds all fifteen objects build a SyncManager
     * without a factory instance.
     */
    public static SyncManager provideShopRepository(Context context, ApiProvider apiClient, RequestHeaders apiService,
                                                    ProductRepository productRepository, ItemProductRepository itemProductRepository,
                                                    LoginStore appPreferences, MissionRepository missionRepository, BannerRepository bannerRepository,
                                                    SubscriptionBO subscriptionRepository, AdsTimestamps adMobRepository,
                                                    SectionStore preferences, ItemCollectionRepository collectionDao,
                                                    CollectionRepository collectionRepository, CouponBO couponRepository,
                                                    AccountBO accountBO) {
        // checkNotNull throws a NullPointerException with this message if provideSyncController
        // returns null, so get() either returns a SyncManager or fails at once instead of passing
        // null onward.
        return Preconditions.checkNotNull(ProvidersModule.provideSyncController(context, apiClient, apiService,
                productRepository, itemProductRepository, appPreferences,
                missionRepository, bannerRepository, subscriptionRepository, adMobRepository,
                preferences, collectionDao, collectionRepository, couponRepository, accountBO),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
