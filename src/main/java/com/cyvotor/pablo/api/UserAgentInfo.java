/*
 * Builds, once at class load, the user-agent string android/<release>;pablo/<version> from the
 * Android release and app version name.
 */
package com.cyvotor.pablo.api;

import android.os.Build;

import com.cyvotor.pablo.util.DeviceInfo;

public class UserAgentInfo {

    public static final  String userAgent = new StringBuilder()
            .append("android/")
            .append(Build.VERSION.RELEASE)
            .append(";")
            .append("pablo/")
            .append(DeviceInfo.getAppVersionName())
            .toString();
}
