// Stand-in for Google Mobile Ads (not served): RewardedVideoAd.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike the library's interface, this declares no destroy(Context).
 */
public interface RewardedVideoAd {
    boolean isLoaded();

    void loadAd(String adUnitId, AdRequest request);

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void pause(Context context);

    void resume(Context context);
}
