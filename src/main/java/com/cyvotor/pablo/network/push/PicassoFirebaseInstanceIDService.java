/*
 * On each FCM token refresh, saves a non-empty token to CommonPrefs as the registration id and
 * reports an app open with that token to the purchase tracker. When no tracker is available, an
 * error is logged to CrashLogger instead.
 */
package com.cyvotor.pablo.network.push;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Optional;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.log.CrashLogger;

public class PicassoFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = PicassoFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // storeToken skips a null or empty value, while trackAppOpen receives the token exactly as
        // returned here.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        storeToken(refreshedToken);
        Optional.ofNullable(PicassoApplication.getPurchaseTracker()).ifPresentOrElse(
                purchaseTrackingRepository -> purchaseTrackingRepository.trackAppOpen(getApplication(), refreshedToken),
                () -> CrashLogger.logException(TAG, "onTokenRefresh marketingManager is null", new Error("marketing manager is null"))
        );

    }

    private void storeToken(String token) {
        // The previously stored id is kept when the refresh yields nothing.
        if (!TextUtils.isEmpty(token)) {
            CommonPrefs.getPrefs().setRegistrationId(token);
        }
    }
}
