/*
 * Builds AchievementViewModel instances for Dagger's Factory contract. The constructor keeps one
 * Provider per dependency. Each get() call constructs a new view model from the Application,
 * assigns the other five dependencies through AchievementViewModelInjector, and calls its init
 * hook last.
 */
package com.cyvotor.pablo.presentation.mission;

import android.app.Application;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AchievementViewModelFactory2
        implements Factory<AchievementViewModel> {

    /**
     * Each provider is asked for its value on every get() call, so whether two view models share
     * an instance depends on that provider's own scoping.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<EventLogger> eventLoggerProvider;
    private final Provider<MissionRepository> missionRepositoryProvider;
    private final Provider<PixelItemRepository> pixelItemRepositoryProvider;
    private final Provider<MessageQueue> messageQueueProvider;
    private final Provider<CouponBO> couponApiProvider;

    public AchievementViewModelFactory2(Provider<Application> applicationProvider, Provider<EventLogger> eventLoggerProvider, Provider<MissionRepository> missionRepositoryProvider, Provider<PixelItemRepository> pixelItemRepositoryProvider, Provider<MessageQueue> messageQueueProvider, Provider<CouponBO> couponApiProvider) {
        this.applicationProvider = applicationProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.missionRepositoryProvider = missionRepositoryProvider;
        this.pixelItemRepositoryProvider = pixelItemRepositoryProvider;
        this.messageQueueProvider = messageQueueProvider;
        this.couponApiProvider = couponApiProvider;
    }

    @Override
    public AchievementViewModel get() {
        AchievementViewModel achievementViewModel = new AchievementViewModel(applicationProvider.get());
        AchievementViewModelInjector.injectEventLogger(achievementViewModel, eventLoggerProvider.get());
        AchievementViewModelInjector.injectMissionRepository(achievementViewModel, missionRepositoryProvider.get());
        AchievementViewModelInjector.injectPixelItemRepository(achievementViewModel, pixelItemRepositoryProvider.get());
        AchievementViewModelInjector.injectMessageQueue(achievementViewModel, messageQueueProvider.get());
        AchievementViewModelInjector.injectCouponApi(achievementViewModel, couponApiProvider.get());
        // Runs after every inject call so that subscribeData works on a fully populated view
        // model, not one whose dependency fields are still null.
        AchievementViewModelInjector.init(achievementViewModel);
        return achievementViewModel;
    }

    /**
     * Static entry point with the same effect as the constructor; nothing is cached, so each call
     * yields a separate factory.
     */
    public static AchievementViewModelFactory2 create(Provider<Application> applicationProvider, Provider<EventLogger> eventLoggerProvider, Provider<MissionRepository> missionRepositoryProvider, Provider<PixelItemRepository> pixelItemRepositoryProvider, Provider<MessageQueue> messageQueueProvider, Provider<CouponBO> couponApiProvider) {
        return new AchievementViewModelFactory2(applicationProvider, eventLoggerProvider, missionRepositoryProvider, pixelItemRepositoryProvider, messageQueueProvider, couponApiProvider);
    }
}
