// Stand-in for the AppsFlyer SDK (not served): AFInAppEventType.
package com.appsflyer;

public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
    String SUBSCRIBE = "af_subscribe";
}
