/*
 * Fetches the coupon expiration hour from Firebase Remote Config and always reports a value to the
 * callback's onSuccess, using 1 hour when nothing can be fetched.
 */
package com.cyvotor.pablo.coupon;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cyvotor.pablo.SuccessCallback;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CouponConfig {
    private static final String TAG = "CouponConfig";

    private final String couponKey = "coupon_expirationHour";
    private final int defaultExpirationHour = 1;
    private FirebaseRemoteConfig remoteConfig;

    public CouponConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(
                new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
    }
    public void fetchExpirationHour(SuccessCallback<Integer> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(couponKey, defaultExpirationHour);
        // Defaults are set before fetching so getLong returns 1 when the server has no value for
        // the key.
        remoteConfig.setDefaults(map);
        // Values fetched within the last 12 hours (43200 seconds) are served from the cache
        // instead of the network.
        Task<Void> next = remoteConfig.fetch(TimeUnit.HOURS.toSeconds(12));
        next.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Fetched values only become visible to getLong after activation.
                remoteConfig.activateFetched();
                int expiration = (int) remoteConfig.getLong(couponKey);
                callback.onSuccess(expiration);
            }
        });
        next.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure is reported as success with the default, so callers never receive an
                // error.
                callback.onSuccess(defaultExpirationHour);
            }
        });
    }
}
