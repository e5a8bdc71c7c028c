// Stand-in for Google Mobile Ads (not served): RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
