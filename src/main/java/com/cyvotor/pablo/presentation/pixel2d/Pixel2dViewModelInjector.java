/*
 * Writes Pixel2dViewModel's dependency fields from outside the class. Each static method copies
 * one argument into one field of the given instance, and initialize then starts the view model's
 * data observation. Pixel2dViewModelFactory calls all thirteen setters first and initialize last.
 * The assignments do no null checks, so a null argument is stored as given. Because the fields are
 * written directly, they must stay visible within this package.
 */
package com.cyvotor.pablo.presentation.pixel2d;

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

public final class Pixel2dViewModelInjector {
    public static void injectToggleSettingsStore(Pixel2dViewModel pixel2dViewModel, ToggleSettingsStore toggleSettingsStore) {
        pixel2dViewModel.toggleSettingsStore = toggleSettingsStore;
    }

    /**
     * Stores the AdsTimestamps value in the field admobRepository. The field name does not match
     * the type.
     */
    public static void injectAdmobRepository(Pixel2dViewModel pixel2dViewModel, AdsTimestamps admobRepository) {
        pixel2dViewModel.admobRepository = admobRepository;
    }

    public static void injectMissionRepository(Pixel2dViewModel pixel2dViewModel, MissionRepository missionRepository) {
        pixel2dViewModel.missionRepository = missionRepository;
    }

    public static void injectMessageQueue(Pixel2dViewModel pixel2dViewModel, MessageQueue messageQueue) {
        pixel2dViewModel.messageQueue = messageQueue;
    }

    /**
     * The AdvantageManager goes into the field named advantage.
     */
    public static void injectAdvantageManager(Pixel2dViewModel pixel2dViewModel, AdvantageManager advantage) {
        pixel2dViewModel.advantage = advantage;
    }

    /**
     * The CouponBO is written into couponRepository, not into a field named after this method.
     */
    public static void injectCouponApi(Pixel2dViewModel pixel2dViewModel, CouponBO couponRepository) {
        pixel2dViewModel.couponRepository = couponRepository;
    }

    public static void injectEventLogger(Pixel2dViewModel pixel2dViewModel, EventLogger eventLogger) {
        pixel2dViewModel.eventLogger = eventLogger;
    }

    public static void injectAdManager(Pixel2dViewModel pixel2dViewModel, AdManager adManager) {
        pixel2dViewModel.adManager = adManager;
    }

    public static void injectStatTracker(Pixel2dViewModel pixel2dViewModel, StatTracker statTracker) {
        pixel2dViewModel.statTracker = statTracker;
    }

    public static void injectPixelItemRepository(Pixel2dViewModel pixel2dViewModel, PixelItemRepository pixelItemRepository) {
        pixel2dViewModel.pixelItemRepository = pixelItemRepository;
    }

    /**
     * The FileDownloader is stored in the field downloader.
     */
    public static void injectFileDownloader(Pixel2dViewModel pixel2dViewModel, FileDownloader downloader) {
        pixel2dViewModel.downloader = downloader;
    }

    public static void injectCouponConfig(Pixel2dViewModel pixel2dViewModel, CouponConfig couponConfig) {
        pixel2dViewModel.couponConfig = couponConfig;
    }

    public static void injectAchievementTracker(Pixel2dViewModel pixel2dViewModel, AchievementTracker achievementTracker) {
        pixel2dViewModel.achievementTracker = achievementTracker;
    }

    /**
     * Call this only after the inject methods, so observeData starts on a fully populated
     * instance.
     */
    public static void initialize(Pixel2dViewModel pixel2dViewModel) {
        pixel2dViewModel.observeData();
    }
}
