/*
 * Static setters that place each collaborator into the matching field of a PixelActivity. Each one
 * is a plain assignment with no check. They must run before the activity reads those fields, and a
 * repeated call replaces the earlier value.
 */
package com.cyvotor.pablo.pixel2d;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class PixelActivityInjector {
    public static void injectSubscribeViewModel(PixelActivity target, SubscribeViewModel subscribeViewModel) {
        target.subscribeViewModel = subscribeViewModel;
    }

    public static void injectPixel2dViewModel(PixelActivity target, Pixel2dViewModel pixel2dViewModel) {
        target.pixel2dViewModel = pixel2dViewModel;
    }

    public static void injectAchievementCollector(PixelActivity target, AchievementCollector achievementCollector) {
        target.achievementCollector = achievementCollector;
    }

    public static void injectEasyModeViewModel(PixelActivity target, EasyModeViewModel easyModeViewModel) {
        target.easyModeViewModel = easyModeViewModel;
    }

    public static void injectAdManager(PixelActivity target, AdManager adManager) {
        target.adManager = adManager;
    }
}
