package com.cyvotor.pablo.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialManager {
    private static final String logTag = "";
    private final boolean useTestDevice;
    private AtomicBoolean loading = new AtomicBoolean(false);
    private String adUnitId;
    private h interstitial;
    private SuccessCallback<Boolean> pendingCallback;

    public InterstitialManager(boolean useTestDevice) {

        this.useTestDevice = useTestDevice;
    }

    public void init(Context context) {
        interstitial = new h(context);
        interstitial.a("");

        interstitial.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                Log.d(logTag, "onAdClosed");
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(true);
                    pendingCallback = null;
                }
                loadAd();
            }

            @Override
            public void a(int i) {
                Log.d(logTag, "onAdFailedToLoad " + i);
            }

            @Override
            public void a() {
                Log.d(logTag, "onAdClosed");
                if (loading.getAndSet(false)) {
                    if (interstitial != null) interstitial.c();
                }

            }

            @Override
            public void e() {
                Log.d(logTag, "onAdClicked");
            }

            @Override
            public void f() {
                Log.d(logTag, "onAdImpression");
            }
        });
    }


    public void loadAd() {
        if (interstitial != null &&
                !interstitial.b() &&
                !interstitial.a()) {
            c_2.a_2 builder = new c_2.a_2();

            if (useTestDevice) {
                if (adUnitId == null) {
                    adUnitId = DeviceInfo.getAndroidId(PicassoApplication.getInstance());
                }

                builder.b(adUnitId);
            }

            interstitial.a(builder.a());
        }
    }

    public void showAd(SuccessCallback<Boolean> callback) {
        if (interstitial != null && !loading.get()) {
            if (interstitial.a()) {
                pendingCallback = callback;
                interstitial.c();
            } else if (!loading.get()) {
                loadAd();
                loading.set(true);
                pendingCallback = callback;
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
