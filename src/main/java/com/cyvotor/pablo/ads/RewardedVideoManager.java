package com.cyvotor.pablo.ads;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.i;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardedVideoManager implements com.google.android.gms.ads.reward.c {
    private static final String logTag = "";

    private final boolean useTestDevice;
    private AtomicBoolean loading = new AtomicBoolean(false);
    private com.google.android.gms.ads.reward.b_2 rewardedAd;
    private String testDeviceId = null;
    private Context context;
    private com.e.b.b_2<Boolean> readySubject;
    private Queue<Pair<AdsResult, SuccessCallback<AdsResult>>> queue = new LinkedBlockingQueue<>();
    private Pair<AdsResult, SuccessCallback<AdsResult>> pendingPair;

    public RewardedVideoManager(boolean useTestDevice) {
        readySubject = com.e.b.b_2.a();
        this.useTestDevice = useTestDevice;
    }

    public com.e.b.b_2<Boolean> getReadySubject() {
        return readySubject;
    }

    public void init(Context context) {
        this.context = context;

        rewardedAd = i.a(context);
        rewardedAd.a(this);
    }

    public void loadAd() {
        c_2.a_2 b = new c_2.a_2();
        if (useTestDevice) {
            if (testDeviceId == null) {
                testDeviceId = DeviceInfo.getAndroidId(PicassoApplication.getInstance());
            }

            b.b(testDeviceId);
        }

        if (!rewardedAd.a()) {
            rewardedAd.a("",
                    b.a());

        }

        Log.d(logTag, "AdRewardVideo, loadAds: loaded " + (rewardedAd != null ? rewardedAd.a() : "null"));
        readySubject.accept(rewardedAd.a());
    }

    public void showAd(AdsResult result, SuccessCallback<AdsResult> callback) {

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

        if (loading.get()) return;

        if (!rewardedAd.a()) {
            loadAd();
            loading.set(true);
            if (result != null && callback != null) {
                pendingPair = new Pair<>(result, callback);
            }
        } else {
            if (result != null && callback != null) {
                queue.add(new Pair<>(result, callback));
            }
            rewardedAd.b();
        }

    }

    public void pause() {
        if (rewardedAd != null) rewardedAd.b(context);
    }

    public void resume() {
        if (rewardedAd != null) rewardedAd.a(context);
    }
    @Override
    public void a() {

        Log.d(logTag, "AdRewardVideo, onRewardedVideoAdLoaded: loaded " + (rewardedAd != null ? rewardedAd.a() : " null"));
        readySubject.accept(rewardedAd.a());
        if (loading.getAndSet(false)) {
            if (rewardedAd != null) {
                if (pendingPair != null) {

                    queue.add(new Pair<>(pendingPair.first, pendingPair.second));
                    pendingPair = null;
                }


                rewardedAd.b();
            }
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        readySubject.accept(false);
    }

    @Override
    public void d() {
        if (queue.size() > 0) {
            Pair<AdsResult, SuccessCallback<AdsResult>> pair = queue.poll();
            if (pair != null && pair.second != null) {
                pair.second.onSuccess(pair.first);
            }
        }

        if (rewardedAd != null) {

            readySubject.accept(rewardedAd.a());
            if (!rewardedAd.a()) loadAd();
        }
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void a(com.google.android.gms.ads.reward.a_2 reward) {
        if (queue.size() > 0) {
            Pair<AdsResult, SuccessCallback<AdsResult>> pair = queue.peek();

            if (pair != null && pair.first != null) {
                pair.first.setRewarded(reward != null);
            }
        }
    }

    @Override
    public void a(int i) {
        Log.e(logTag, "onRewardedVideoAdFailedToLoad: " + i);
    }
}
