/*
 * Builds the addresses of the terms-of-service and privacy pages on one HTTPS host. Each address
 * carries the content type, a client description and the device locale as query parameters rather
 * than as headers.
 */
package com.cyvotor.pablo.api;

import android.net.Uri;
import android.os.Build;

import com.cyvotor.pablo.util.DeviceInfo;

public class LegalLinks {

    /**
     * Computed once when the class loads. For OS release 9 and app version 1.2 it reads
     * "android/9;pablo/1.2".
     */
    private static final String userAgent = "android" + "/" + Build.VERSION.RELEASE + ";" + "pablo" + "/" + DeviceInfo.getAppVersionName();

    public static String buildTermsOfServiceUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.coloring.example");
        builder.path("/api/terms/service");

        builder.appendQueryParameter("Content-Type", "text/html");
        builder.appendQueryParameter("User-Agent", userAgent);
        builder.appendQueryParameter("X-Locale", DeviceInfo.getLocale().toString());

        return builder.build().toString();
    }

    public static String buildPrivacyUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.coloring.example");
        builder.path("/api/terms/privacy");

        builder.appendQueryParameter("Content-Type", "text/html");
        builder.appendQueryParameter("User-Agent", userAgent);
        builder.appendQueryParameter("X-Locale", DeviceInfo.getLocale().toString());

        return builder.build().toString();
    }
}
