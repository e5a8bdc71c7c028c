/*
 * Wraps the AppsFlyerLib singleton. init registers the key, starts tracking and stores the
 * Application that trackEvent later uses, so it has to run first. The other methods fill
 * AppsFlyer's standard revenue, currency and content parameters for subscriptions and collection
 * purchases, or report launches and a custom event with the caller's context.
 */
package com.cyvotor.pablo.analytics2;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.cyvotor.pablo.api.subscription.SubscriptionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's link to AppsFlyer: starts tracking once and reports purchases, app opens and the
 * events of the event senders.
 */
public class AppsFlyerTracker {

    private static final String DEV_KEY = "";

    /**
     * Set only by init and used by trackEvent as its context.
     */
    private Application application;

    public void init(Application application) {
        this.application = application;
        AppsFlyerLib.getInstance().init(DEV_KEY, null, application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    public void trackEvent(String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().trackEvent(application, eventName, values);
    }

    public void sendPurchaseEvent(Context context, double amount, String currencyCode, String sku,
                                  String purchaseToken, SubscriptionType subscriptionType) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, amount);
        values.put(AFInAppEventParameterName.CURRENCY, currencyCode);
        values.put(AFInAppEventParameterName.CONTENT_ID, sku);
        // subscriptionType must not be null, because its name() is sent as the content type.
        values.put(AFInAppEventParameterName.CONTENT_TYPE, subscriptionType.name());
        values.put(AFInAppEventParameterName.RECEIPT_ID, purchaseToken);
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.SUBSCRIBE, values);
    }

    /**
     * No currency is sent for collection purchases, only price, sku and a fixed content type.
     */
    public void trackPurchaseCollection(Context context, double price, String sku) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, price);
        values.put(AFInAppEventParameterName.CONTENT_ID, sku);
        values.put(AFInAppEventParameterName.CONTENT_TYPE, "collection");
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, values);
    }

    public void trackAppOpen(Context context, String pushToken) {
        // The push token is registered for uninstall tracking before the launch is reported.
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, pushToken);
        AppsFlyerLib.getInstance().trackAppLaunch(context, DEV_KEY);
    }

    public void logEasyModeUsed(Context context) {
        AppsFlyerLib.getInstance().trackEvent(context, "easy_mode_used", Collections.emptyMap());
    }
}
