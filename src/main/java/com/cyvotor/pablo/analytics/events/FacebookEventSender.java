/*
 * The logger is created on first use once the SDK reports it is initialized, and is then kept.
 * Each parameter value is converted to a string in a Bundle before logging, and nothing is queued
 * while the SDK is not ready.
 */
package com.cyvotor.pablo.analytics.events;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

/**
 * Sends the events to Facebook app events. Until the Facebook SDK is initialized, events are
 * dropped.
 */
public class FacebookEventSender extends AchievementTracker {

    private static final String TAG = "FacebookEventSender";

    private final Context context;
    private AppEventsLogger logger;

    public FacebookEventSender(Context context) {
        // Keeps the application context, so no activity is held.
        this.context = context.getApplicationContext();
    }

    private AppEventsLogger logger() {
        if (logger == null && FacebookSdk.isInitialized()) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    @Override
    protected void sendEvent(String eventName, Map<String, Object> values) {
        AppEventsLogger eventsLogger = logger();
        if (eventsLogger == null) {
            Log.d(TAG, "Facebook SDK not initialized, dropped " + eventName);
            return;
        }
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // String.valueOf turns the Integer achievement type 2 into "2" and a null value into
            // "null".
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        eventsLogger.logEvent(eventName, params);
    }

    @Override
    protected void flush() {
        // Before the SDK is initialized, flushing does nothing.
        AppEventsLogger eventsLogger = logger();
        if (eventsLogger != null) {
            eventsLogger.flush();
        }
    }
}
