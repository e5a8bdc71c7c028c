/*
 * Wraps one interstitial ad and its listener. loadAd preloads an ad quietly. showAd shows an ad
 * that is already loaded; when none is ready, it sets the loading flag, keeps the callback and
 * requests a load, and the listener then shows the ad on load or reports false on failure. A shown
 * ad reports true when it closes and triggers the next preload.
 */
package com.cyvotor.pablo.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialManager {
    private static final String logTag = "";
    private final boolean useTestDevice;
    /**
     * True only while a showAd call waits for a load; the listener or reset clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Caches the Android ID used as the test device id and is filled on first use.
     */
    private String adUnitId;
    private InterstitialAd interstitial;
    private SuccessCallback<Boolean> pendingCallback;

    public InterstitialManager(boolean useTestDevice) {

        this.useTestDevice = useTestDevice;
    }

    public void init(Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("");

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(logTag, "onAdClosed");
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(true);
                    pendingCallback = null;
                }
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d(logTag, "onAdFailedToLoad " + i);
                // getAndSet clears the flag, so a failed preload stays silent and a failed
                // requested load reports false once.
                if (loading.getAndSet(false) && pendingCallback != null) {
                    pendingCallback.onSuccess(false);
                    pendingCallback = null;
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(logTag, "onAdClosed");
                // Only a load requested by showAd is shown; a plain preload just stays loaded
                // until showAd is called.
                if (loading.getAndSet(false)) {
                    if (interstitial != null) interstitial.show();
                }

            }

            @Override
            public void onAdClicked() {
                Log.d(logTag, "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                Log.d(logTag, "onAdImpression");
            }
        });
    }


    public void loadAd() {
        // Skips the request while one is running or an ad is already loaded, and does nothing
        // before init or after reset.
        if (interstitial != null &&
                !interstitial.isLoading() &&
                !interstitial.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();

            if (useTestDevice) {
                if (adUnitId == null) {
                    adUnitId = DeviceInfo.getAndroidId(PicassoApplication.getInstance());
                }

                builder.addTestDevice(adUnitId);
            }

            interstitial.loadAd(builder.build());
        }
    }

    public void showAd(SuccessCallback<Boolean> callback) {
        // Calls made while a requested load is pending are ignored, and their callback is never
        // invoked.
        if (interstitial != null && !loading.get()) {
            if (interstitial.isLoaded()) {
                pendingCallback = callback;
                interstitial.show();
            } else if (!loading.get()) {
                loading.set(true);
                pendingCallback = callback;
                loadAd();
            }
        }
    }

    public void reset() {
        loading.set(false);
        if (interstitial != null) {
            interstitial = null;
        }
    }
}
