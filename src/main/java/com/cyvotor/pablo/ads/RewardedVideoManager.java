/*
 * Drives one rewarded video ad and pairs each show with an AdsResult and its callback. When an ad
 * is loaded, showAd queues the pair and shows at once. Otherwise it parks the pair in pendingPair,
 * sets the loading flag and requests a load, and onRewardedVideoAdLoaded later moves the pair to
 * the queue and shows. onRewarded marks the head result, and onRewardedVideoAdClosed removes the
 * head, calls its callback and preloads again. init must run before loadAd, since loadAd
 * dereferences rewardedAd.
 */
package com.cyvotor.pablo.ads;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.util.DeviceInfo;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardedVideoManager implements RewardedVideoAdListener {
    private static final String logTag = "";

    private final boolean useTestDevice;
    /**
     * Set only while a showAd call waits for a load; a load or a failed load clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private RewardedVideoAd rewardedAd;
    private String testDeviceId = null;
    private Context context;
    /**
     * Created without a default value, so subscribers see nothing until loadAd or an ad event
     * publishes.
     */
    private BehaviorRelay<Boolean> readySubject;
    /**
     * Holds the pairs for ads that were shown but not yet closed, in show order; the head belongs
     * to the ad on screen.
     */
    private Queue<Pair<AdsResult, SuccessCallback<AdsResult>>> queue = new LinkedBlockingQueue<>();
    /**
     * Holds at most one waiting pair, since showAd returns early while the loading flag is set.
     */
    private Pair<AdsResult, SuccessCallback<AdsResult>> pendingPair;

    public RewardedVideoManager(boolean useTestDevice) {
        readySubject = BehaviorRelay.create();
        this.useTestDevice = useTestDevice;
    }

    public BehaviorRelay<Boolean> getReadySubject() {
        return readySubject;
    }

    public void init(Context context) {
        this.context = context;

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    public void loadAd() {
        AdRequest.Builder b = new AdRequest.Builder();
        if (useTestDevice) {
            if (testDeviceId == null) {
                testDeviceId = DeviceInfo.getAndroidId(PicassoApplication.getInstance());
            }

            b.addTestDevice(testDeviceId);
        }

        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("",
                    b.build());

        }

        Log.d(logTag, "AdRewardVideo, loadAds: loaded " + (rewardedAd != null ? rewardedAd.isLoaded() : "null"));
        // Publishes true at once if an ad is already loaded; otherwise onRewardedVideoAdLoaded
        // publishes again when the load ends.
        readySubject.accept(rewardedAd.isLoaded());
    }

    public void showAd(AdsResult result, SuccessCallback<AdsResult> callback) {

        // A null result becomes a new AdsResult, so only a null callback skips queueing below.
        if (result == null) result = new AdsResult();
        if (rewardedAd == null) {
            result.setRewarded(false);
            if (callback != null)
                callback.onSuccess(result);
            if (result != null && callback != null) {
                result.setRewarded(false);
                callback.onSuccess(result);
            }

            return;
        }

        // Calls made while a requested load is pending return without invoking their callback.
        if (loading.get()) return;

        if (!rewardedAd.isLoaded()) {
            loading.set(true);
            if (result != null && callback != null) {
                pendingPair = new Pair<>(result, callback);
            }
            loadAd();
        } else {
            if (result != null && callback != null) {
                queue.add(new Pair<>(result, callback));
            }
            rewardedAd.show();
        }

    }

    public void pause() {
        if (rewardedAd != null) rewardedAd.pause(context);
    }

    public void resume() {
        if (rewardedAd != null) rewardedAd.resume(context);
    }
    @Override
    public void onRewardedVideoAdLoaded() {

        Log.d(logTag, "AdRewardVideo, onRewardedVideoAdLoaded: loaded " + (rewardedAd != null ? rewardedAd.isLoaded() : " null"));
        readySubject.accept(rewardedAd.isLoaded());
        // Only a load requested by showAd is shown; a preload just updates readySubject.
        if (loading.getAndSet(false)) {
            if (rewardedAd != null) {
                if (pendingPair != null) {

                    queue.add(new Pair<>(pendingPair.first, pendingPair.second));
                    pendingPair = null;
                }


                rewardedAd.show();
            }
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // Reports not ready once playback starts, because the loaded ad is in use.
        readySubject.accept(false);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // poll takes the head pair, whose result onRewarded may have marked, and hands it to its
        // callback.
        if (queue.size() > 0) {
            Pair<AdsResult, SuccessCallback<AdsResult>> pair = queue.poll();
            if (pair != null && pair.second != null) {
                pair.second.onSuccess(pair.first);
            }
        }

        if (rewardedAd != null) {

            readySubject.accept(rewardedAd.isLoaded());
            if (!rewardedAd.isLoaded()) loadAd();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem reward) {
        if (queue.size() > 0) {
            // peek leaves the pair queued, so onRewardedVideoAdClosed can still remove it and
            // deliver the result.
            Pair<AdsResult, SuccessCallback<AdsResult>> pair = queue.peek();

            if (pair != null && pair.first != null) {
                pair.first.setRewarded(reward != null);
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e(logTag, "onRewardedVideoAdFailedToLoad: " + i);
        // A failed requested load answers the parked callback with rewarded false; a failed
        // preload only logs.
        if (loading.getAndSet(false) && pendingPair != null) {
            pendingPair.first.setRewarded(false);
            pendingPair.second.onSuccess(pendingPair.first);
            pendingPair = null;
        }
    }
}
