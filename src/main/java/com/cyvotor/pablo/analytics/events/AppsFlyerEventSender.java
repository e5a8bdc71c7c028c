/*
 * Forwards each event name and map unchanged to AppsFlyerTracker.trackEvent, which uses the
 * Application stored by init.
 */
package com.cyvotor.pablo.analytics.events;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;

import java.util.Map;

/**
 * Sends the events to AppsFlyer through the app's AppsFlyerTracker.
 */
public class AppsFlyerEventSender extends AchievementTracker {

    private final AppsFlyerTracker appsFlyerTracker;

    public AppsFlyerEventSender(AppsFlyerTracker appsFlyerTracker) {
        this.appsFlyerTracker = appsFlyerTracker;
    }

    @Override
    protected void sendEvent(String eventName, Map<String, Object> values) {
        appsFlyerTracker.trackEvent(eventName, values);
    }
}
