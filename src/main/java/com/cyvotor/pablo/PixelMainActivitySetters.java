/*
 * Inject PixelMainActivity's view models, achievement collector, ad manager, error toaster and
 * coupon configuration by direct field writes. They must therefore stay in the activity's package.
 * A null target throws NullPointerException.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

/**
 * Static helpers that each write one field of PixelMainActivity directly, with no null check. The
 * fields follow the bodies: setTracker stores a CouponConfig.
 */
public final class PixelMainActivitySetters {

    public static void setMainViewModel(PixelMainActivity target, MainViewModel mainViewModel) {
        target.mainViewModel = mainViewModel;
    }

    /**
     * The parameter is named billingHelper, but the SubscribeViewModel is written into
     * subscribeViewModel.
     */
    public static void setSubscribeViewModel(PixelMainActivity target, SubscribeViewModel billingHelper) {
        target.subscribeViewModel = billingHelper;
    }

    public static void setTracker(PixelMainActivity target, CouponConfig tracker) {
        target.tracker = tracker;
    }

    public static void setAchievementCollector(PixelMainActivity target, AchievementCollector achievementCollector) {
        target.achievementCollector = achievementCollector;
    }

    public static void setAdManager(PixelMainActivity target, AdManager adManager) {
        target.adManager = adManager;
    }

    /**
     * Each call replaces the previous value; the old object is not released.
     */
    public static void setErrorToaster(PixelMainActivity target, ErrorToaster errorToaster) {
        target.errorToaster = errorToaster;
    }
}
