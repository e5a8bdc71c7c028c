package com.cyvotor.pablo.presentation.category;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unlike the ViewModelProviders-based factories, each get builds a new CategoryViewModel. Field
 * names do not all match what they supply: apiProvider gives MessageQueue, itemApiProvider gives
 * StatTracker, achievementRepositoryProvider gives EventLogger.
 */
public final class CategoryViewModelFactory implements Factory {
    private final Provider<Application> applicationProvider;

    private final Provider<PixelItemRepository> databaseProvider;

    private final Provider<CollectionRepository> collectionApiProvider;

    private final Provider<MissionRepository> missionApiProvider;

    private final Provider<MessageQueue> apiProvider;

    private final Provider<BannerRepository> bannerApiProvider;

    private final Provider<StatTracker> itemApiProvider;

    private final Provider<CouponBO> couponApiProvider;

    private final Provider<EventLogger> achievementRepositoryProvider;

    public CategoryViewModelFactory(Provider<Application> applicationProvider,
                                    Provider<PixelItemRepository> databaseProvider, Provider<CollectionRepository> collectionApiProvider,
                                    Provider<MissionRepository> missionApiProvider, Provider<MessageQueue> apiProvider,
                                    Provider<BannerRepository> bannerApiProvider, Provider<StatTracker> itemApiProvider,
                                    Provider<CouponBO> couponApiProvider, Provider<EventLogger> achievementRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.collectionApiProvider = collectionApiProvider;
        this.missionApiProvider = missionApiProvider;
        this.apiProvider = apiProvider;
        this.bannerApiProvider = bannerApiProvider;
        this.itemApiProvider = itemApiProvider;
        this.couponApiProvider = couponApiProvider;
        this.achievementRepositoryProvider = achievementRepositoryProvider;
    }

    @Override
    public Object get() {
        return newCategoryViewModel();
    }

    /**
     * Every dependency is injected before loadData, which runs last. Moving it earlier would run
     * it while later fields are still unset. Each call creates a fresh instance and runs loadData
     * again.
     */
    public CategoryViewModel newCategoryViewModel() {
        CategoryViewModel instance =
                new CategoryViewModel(applicationProvider.get());
        CategoryViewModelInjector.injectDatabase(instance, databaseProvider.get());
        CategoryViewModelInjector.injectCollectionApi(instance, collectionApiProvider.get());
        CategoryViewModelInjector.injectMissionApi(instance, missionApiProvider.get());
        CategoryViewModelInjector.injectMessageQueue(instance, apiProvider.get());
        CategoryViewModelInjector.injectBannerApi(instance, bannerApiProvider.get());
        CategoryViewModelInjector.injectStatTracker(instance, itemApiProvider.get());
        CategoryViewModelInjector.injectCouponApi(instance, couponApiProvider.get());
        CategoryViewModelInjector.injectEventLogger(instance, achievementRepositoryProvider.get());
        CategoryViewModelInjector.loadData(instance);
        return instance;
    }

    /**
     * Argument order must match the constructor, since several providers differ only by type.
     */
    public static CategoryViewModelFactory create(
            Provider<Application> applicationProvider,
            Provider<PixelItemRepository> databaseProvider, Provider<CollectionRepository> collectionApiProvider,
            Provider<MissionRepository> missionApiProvider, Provider<MessageQueue> apiProvider,
            Provider<BannerRepository> bannerApiProvider, Provider<StatTracker> itemApiProvider,
            Provider<CouponBO> couponApiProvider, Provider<EventLogger> achievementRepositoryProvider) {
        return new CategoryViewModelFactory(
                applicationProvider,
                databaseProvider, collectionApiProvider, missionApiProvider, apiProvider, bannerApiProvider, itemApiProvider, couponApiProvider, achievementRepositoryProvider);
    }
}
