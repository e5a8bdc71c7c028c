/*
 * Static setters that write each of a CategoryFragment's six injected dependencies straight into
 * its non-private fields, one method per field. They do no null checks and impose no order among
 * themselves. The fragment sees the values only after the injecting code has called each setter.
 * Because the fields are assigned rather than passed to a constructor, renaming them or making
 * them private breaks these setters at compile time.
 */
package com.cyvotor.pablo.presentation.category;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class CategoryFragmentInjector {
    public static void injectAnalyticsTracker(CategoryFragment instance, EventLogger analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectViewModel(CategoryFragment instance, CategoryViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectSubscribeViewModel(CategoryFragment instance, SubscribeViewModel subscribeViewModel) {
        instance.subscribeViewModel = subscribeViewModel;
    }

    public static void injectGlideManager(CategoryFragment instance, RequestManager manager) {
        instance.glideRequestManager = manager;
    }

    public static void injectAchievementCollector(CategoryFragment instance, AchievementCollector collector) {
        instance.achievementCollector = collector;
    }

    public static void injectGifBitmapLoader(CategoryFragment instance, GifBitmapLoader gifBitmapLoader) {
        instance.gifBitmapLoader = gifBitmapLoader;
    }
}
