/*
 * Builds a fully wired CategoryViewModel. It constructs one with the Application, pushes eight
 * further dependencies into its fields through CategoryViewModelInjector, and finally triggers
 * loadData. Each dependency comes from its own Provider at build time, so the factory keeps only
 * providers and never holds resolved objects. get delegates to newCategoryViewModel, and create is
 * a static shortcut for the constructor.
 */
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
 * Unlike the ViewModelProviders-based factories, each get builds a new CategoryViewModel.
 */
public final class CategoryViewModelFactory implements Factory {
    /**
     * Each field is a Provider rather than an instance, so get() is called on it for every build,
     * and whatever scoping that provider applies decides whether successive view models share the
     * object.
     */
    private final Provider<Application> applicationProvider;

    private final Provider<PixelItemRepository> databaseProvider;

    private final Provider<CollectionRepository> collectionRepositoryProvider;

    private final Provider<MissionRepository> missionRepositoryProvider;

    private final Provider<MessageQueue> messageQueueProvider;

    private final Provider<BannerRepository> bannerRepositoryProvider;

    private final Provider<StatTracker> statTrackerProvider;

    private final Provider<CouponBO> couponApiProvider;

    private final Provider<EventLogger> eventLoggerProvider;

    public CategoryViewModelFactory(Provider<Application> applicationProvider,
                                    Provider<PixelItemRepository> databaseProvider, Provider<CollectionRepository> collectionRepositoryProvider,
                                    Provider<MissionRepository> missionRepositoryProvider, Provider<MessageQueue> messageQueueProvider,
                                    Provider<BannerRepository> bannerRepositoryProvider, Provider<StatTracker> statTrackerProvider,
                                    Provider<CouponBO> couponApiProvider, Provider<EventLogger> eventLoggerProvider) {
        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.collectionRepositoryProvider = collectionRepositoryProvider;
        this.missionRepositoryProvider = missionRepositoryProvider;
        this.messageQueueProvider = messageQueueProvider;
        this.bannerRepositoryProvider = bannerRepositoryProvider;
        this.statTrackerProvider = statTrackerProvider;
        this.couponApiProvider = couponApiProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public Object get() {
        return newCategoryViewModel();
    }

    public CategoryViewModel newCategoryViewModel() {
        // The Application is the only dependency given to the constructor; every other dependency
        // arrives by field assignment afterwards.
        CategoryViewModel instance =
                new CategoryViewModel(applicationProvider.get());
        CategoryViewModelInjector.injectDatabase(instance, databaseProvider.get());
        CategoryViewModelInjector.injectCollectionApi(instance, collectionRepositoryProvider.get());
        CategoryViewModelInjector.injectMissionApi(instance, missionRepositoryProvider.get());
        CategoryViewModelInjector.injectMessageQueue(instance, messageQueueProvider.get());
        CategoryViewModelInjector.injectBannerApi(instance, bannerRepositoryProvider.get());
        CategoryViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
        CategoryViewModelInjector.injectCouponApi(instance, couponApiProvider.get());
        CategoryViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
        // loadData runs only after all eight fields are assigned. Moving it earlier would run it
        // before the remaining fields are set.
        CategoryViewModelInjector.loadData(instance);
        return instance;
    }

    /**
     * Arguments are forwarded in the constructor's order, so both parameter lists must stay
     * aligned when a dependency is added or removed.
     */
    public static CategoryViewModelFactory create(
            Provider<Application> applicationProvider,
            Provider<PixelItemRepository> databaseProvider, Provider<CollectionRepository> collectionRepositoryProvider,
            Provider<MissionRepository> missionRepositoryProvider, Provider<MessageQueue> messageQueueProvider,
            Provider<BannerRepository> bannerRepositoryProvider, Provider<StatTracker> statTrackerProvider,
            Provider<CouponBO> couponApiProvider, Provider<EventLogger> eventLoggerProvider) {
        return new CategoryViewModelFactory(
                applicationProvider,
                databaseProvider, collectionRepositoryProvider, missionRepositoryProvider, messageQueueProvider, bannerRepositoryProvider, statTrackerProvider, couponApiProvider, eventLoggerProvider);
    }
}
