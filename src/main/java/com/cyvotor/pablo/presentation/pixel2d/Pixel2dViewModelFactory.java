/*
 * Builds a fully wired Pixel2dViewModel for Dagger. get() creates the view model from the
 * Application, sets thirteen collaborators one by one through Pixel2dViewModelInjector, and then
 * calls initialize, which starts observeData. Each dependency arrives through its own Provider,
 * and every provider is asked again on each get(). Whether collaborators are shared between view
 * models therefore depends on how those providers are scoped. createPixel2dViewModelFactory is the
 * static entry point that passes all fourteen providers in constructor order.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.app.Application;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.network.FileDownloader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Pixel2dViewModelFactory implements Factory<Pixel2dViewModel> {
    /**
     * Supplies the Application given to the Pixel2dViewModel constructor. It is the only value
     * passed at construction; all the others are set afterwards.
     */
    private final Provider<Application> applicationProvider;

    private final Provider<ToggleSettingsStore> toggleSettingsStoreProvider;

    /**
     * Its AdsTimestamps value ends up in the view model's admobRepository field through
     * injectAdmobRepository.
     */
    private final Provider<AdsTimestamps> admobRepositoryProvider;

    private final Provider<MissionRepository> missionRepositoryProvider;

    private final Provider<MessageQueue> messageQueueProvider;

    /**
     * Its AdvantageManager is stored in the view model field named advantage.
     */
    private final Provider<AdvantageManager> advantageProvider;

    /**
     * Holds a CouponBO, which injectCouponApi writes into the couponRepository field.
     */
    private final Provider<CouponBO> couponApiProvider;

    private final Provider<EventLogger> eventLoggerProvider;

    private final Provider<AdManager> adManagerProvider;

    private final Provider<StatTracker> statTrackerProvider;

    private final Provider<PixelItemRepository> pixelItemRepositoryProvider;

    /**
     * Its FileDownloader goes into the view model's downloader field.
     */
    private final Provider<FileDownloader> downloaderProvider;

    private final Provider<CouponConfig> couponConfigProvider;

    private final Provider<AchievementTracker> achievementTrackerProvider;

    /**
     * Only stores the providers. No dependency is requested until a view model is built, so
     * creating the factory does not touch them.
     */
    public Pixel2dViewModelFactory(Provider<Application> applicationProvider, Provider<ToggleSettingsStore> toggleSettingsStoreProvider,
            Provider<AdsTimestamps> admobRepositoryProvider, Provider<MissionRepository> missionRepositoryProvider,
            Provider<MessageQueue> messageQueueProvider, Provider<AdvantageManager> advantageProvider,
            Provider<CouponBO> couponApiProvider, Provider<EventLogger> eventLoggerProvider,
            Provider<AdManager> adManagerProvider, Provider<StatTracker> statTrackerProvider,
            Provider<PixelItemRepository> pixelItemRepositoryProvider, Provider<FileDownloader> downloaderProvider,
            Provider<CouponConfig> couponConfigProvider, Provider<AchievementTracker> achievementTrackerProvider) {

        this.applicationProvider = applicationProvider;
        this.toggleSettingsStoreProvider = toggleSettingsStoreProvider;
        this.admobRepositoryProvider = admobRepositoryProvider;
        this.missionRepositoryProvider = missionRepositoryProvider;
        this.messageQueueProvider = messageQueueProvider;
        this.advantageProvider = advantageProvider;
        this.couponApiProvider = couponApiProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.adManagerProvider = adManagerProvider;
        this.statTrackerProvider = statTrackerProvider;
        this.pixelItemRepositoryProvider = pixelItemRepositoryProvider;
        this.downloaderProvider = downloaderProvider;
        this.couponConfigProvider = couponConfigProvider;
        this.achievementTrackerProvider = achievementTrackerProvider;
    }

    @Override
    public Pixel2dViewModel get() {
        return newPixel2dViewModel();
    }

    /**
     * Each provider's get() runs once per view model, in the order written. If one throws,
     * construction stops and the partly filled instance is dropped.
     */
    public Pixel2dViewModel newPixel2dViewModel() {
        Pixel2dViewModel instance = new Pixel2dViewModel(applicationProvider.get());
        // The injector method decides which field each value goes into.
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectToggleSettingsStore(instance, toggleSettingsStoreProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectAdmobRepository(instance, admobRepositoryProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectMissionRepository(instance, missionRepositoryProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectMessageQueue(instance, messageQueueProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectAdvantageManager(instance, advantageProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectCouponApi(instance, couponApiProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectAdManager(instance, adManagerProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectPixelItemRepository(instance, pixelItemRepositoryProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectFileDownloader(instance, downloaderProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectCouponConfig(instance, couponConfigProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.injectAchievementTracker(instance, achievementTrackerProvider.get());
        // Runs last, so observeData starts only after all thirteen fields are set. Moving it
        // earlier would start observation while later fields are still unset.
        com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModelInjector.initialize(instance);
        return instance;
    }

    /**
     * Forwards the fourteen providers to the constructor in the same order. Every argument has a
     * distinct generic type, so a reordered call fails to compile.
     */
    public static Pixel2dViewModelFactory createPixel2dViewModelFactory(Provider<Application> applicationProvider,
            Provider<ToggleSettingsStore> toggleSettingsStoreProvider, Provider<AdsTimestamps> admobRepositoryProvider,
            Provider<MissionRepository> missionRepositoryProvider, Provider<MessageQueue> messageQueueProvider,
            Provider<AdvantageManager> advantageProvider, Provider<CouponBO> couponApiProvider,
            Provider<EventLogger> eventLoggerProvider, Provider<AdManager> adManagerProvider,
            Provider<StatTracker> statTrackerProvider, Provider<PixelItemRepository> pixelItemRepositoryProvider,
            Provider<FileDownloader> downloaderProvider, Provider<CouponConfig> couponConfigProvider,
            Provider<AchievementTracker> achievementTrackerProvider) {

        return new Pixel2dViewModelFactory(applicationProvider, toggleSettingsStoreProvider, admobRepositoryProvider, missionRepositoryProvider,
                messageQueueProvider, advantageProvider, couponApiProvider, eventLoggerProvider, adManagerProvider,
                statTrackerProvider, pixelItemRepositoryProvider, downloaderProvider, couponConfigProvider, achievementTrackerProvider);
    }
}
