/*
 * Owns the app's two ad managers. The constructor starts the mobile ads SDK, mutes ad audio, and
 * builds and initializes an interstitial manager and a rewarded manager. The other methods forward
 * to these managers and treat a null manager as a no-op. release drops only the interstitial
 * manager, so later interstitial calls do nothing while rewarded calls keep working.
 */
package com.cyvotor.pablo.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.jakewharton.rxrelay2.BehaviorRelay;

public class AdManager {
    private static final String logTag = "";
    private final boolean adsDisabled;
    private InterstitialManager interstitialManager;
    private RewardedVideoManager rewardedManager;

    public AdManager(Context context) {
        adsDisabled = false;
        // Init failures are swallowed, and the finally block still mutes ads and creates both
        // managers with test-device mode off.
        try {
            MobileAds.initialize(context, "");
        } catch (Exception e) {
            // a failed initialization is ignored; the managers are still created below
        } finally {
            MobileAds.setAppMuted(true);


            interstitialManager = new InterstitialManager(false);
            interstitialManager.init(context);

            rewardedManager = new RewardedVideoManager(false);
            rewardedManager.init(context);
        }

    }


    /**
     * Starts preloading both ad types so that a later show can display at once.
     */
    public void loadAds() {
        if (interstitialManager != null) {
            interstitialManager.loadAd();
        }

        if (rewardedManager != null) {
            rewardedManager.loadAd();
        }
    }

    public BehaviorRelay<Boolean> getRewardedReady() {
        // With no rewarded manager, callers get a fresh relay holding false instead of null.
        return rewardedManager == null ? BehaviorRelay.createDefault(false) : rewardedManager.getReadySubject();
    }

    public void showRewarded(AdsResult result, SuccessCallback<AdsResult> callback) {
        if (rewardedManager != null) {
            rewardedManager.showAd(result, callback);
        }
    }

    public void showInterstitial(SuccessCallback<Boolean> callback) {
        if (interstitialManager != null) {
            interstitialManager.showAd(callback);
        }
    }

    public void pauseRewarded() {
        if (rewardedManager != null) rewardedManager.pause();
    }

    public void resumeRewarded() {
        if (rewardedManager != null) rewardedManager.resume();
    }

    public void release() {
        if (interstitialManager != null) {
            interstitialManager.reset();
            interstitialManager = null;
        }
    }
}
