// Stand-in for the AppsFlyer SDK (not served): AppsFlyerLib writes what it would report to the debug log instead of sending it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Ignores the dev key and conversion listener, which the AppsFlyer SDK uses to identify the
     * app and deliver attribution data, so no conversion callback ever arrives.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.d(TAG, "init");
        return this;
    }

    public void startTracking(Application application) {
        tracking = true;
        Log.d(TAG, "startTracking");
    }

    public void trackAppLaunch(Context context, String devKey) {
        Log.d(TAG, "trackAppLaunch");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!tracking) {
            Log.w(TAG, "startTracking was not called; event " + eventName + " is dropped");
            return;
        }
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d(TAG, "updateServerUninstallToken");
    }
}
