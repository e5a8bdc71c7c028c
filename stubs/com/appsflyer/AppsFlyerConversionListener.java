// Stand-in for the AppsFlyer SDK (not served): AppsFlyerConversionListener.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
