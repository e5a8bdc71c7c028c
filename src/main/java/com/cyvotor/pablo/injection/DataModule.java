/*
 * Supplies the analytics and coupon objects, and each provider builds a fresh instance per call
 * with no caching here. provideAppsFlyerTracker calls init with the Application before returning,
 * so callers receive an initialized tracker. provideAchievementTracker joins its two senders in a
 * CompositeEventSender and returns that composite typed as AchievementTracker.
 */
package com.cyvotor.pablo.injection;

import android.app.Application;
import android.content.Context;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;
import com.cyvotor.pablo.analytics.events.CompositeEventSender;
import com.cyvotor.pablo.analytics.events.FacebookEventSender;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.analytics.EventLogger;

public class DataModule {

    static EventLogger provideEventLogger(Context context) {
        return new EventLogger(context);
    }

    static CouponConfig provideCouponConfig() {
        return new CouponConfig();
    }

    static FacebookEventSender provideFacebookEventSender(Context context) {
        return new FacebookEventSender(context);
    }

    static AppsFlyerTracker provideAppsFlyerTracker(Application application) {
        AppsFlyerTracker tracker = new AppsFlyerTracker();
        tracker.init(application);
        return tracker;
    }

    static AppsFlyerEventSender provideAppsFlyerEventSender(AppsFlyerTracker appsFlyerTracker) {
        return new AppsFlyerEventSender(appsFlyerTracker);
    }

    static AchievementTracker provideAchievementTracker(AppsFlyerEventSender appsFlyerEventSender, FacebookEventSender facebookEventSender) {
        CompositeEventSender sender = new CompositeEventSender();
        // The senders are added in this order, with AppsFlyerEventSender first.
        sender.addSender(appsFlyerEventSender);
        sender.addSender(facebookEventSender);
        return sender;
    }
}
