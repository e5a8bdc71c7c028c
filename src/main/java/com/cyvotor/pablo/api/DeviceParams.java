/*
 * Adds the device fields sent with requests to the caller's map, overwriting any entries with the
 * same keys. The push token is the stored registration id only while notifications are enabled;
 * otherwise a fixed placeholder is sent.
 */
package com.cyvotor.pablo.api;

import android.os.Build;

import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.network.push.NotificationHelper;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.Map;
import java.util.TimeZone;

public class DeviceParams {
    public static void addDeviceParams(Map<String,Object> map){
        String pushToken;

        if (NotificationHelper.areNotificationsEnabled()) {
            pushToken = CommonPrefs.getPrefs().getRegistrationId();
        } else {
            pushToken = "abcd";
        }

        map.put("pushToken", pushToken);
        map.put("OSType", "a");
        map.put("appType", 1);
        map.put("timezone", TimeZone.getDefault().getID());
        map.put("device", Build.MODEL);
        map.put("deviceId", DeviceInfo.getAdvertisingId());
    }
}
