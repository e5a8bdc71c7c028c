/*
 * Reads and writes the last ad time and the two ad intervals through AdsPreferences. Each getter
 * returns the stored value or that preference's default: 0 for the last time and 10,000,000 for
 * both intervals.
 */
package com.cyvotor.pablo.api.admob;

public class AdsTimestamps {

    private AdsPreferences preferences;

    public AdsTimestamps(AdsPreferences preferences) {
        this.preferences = preferences;
    }

    public long getLastAdsTime() {
        return preferences.lastAdsTimePref().get();
    }

    public void setLastAdsTime(long time) {
        preferences.lastAdsTimePref().set(time);
    }

    public void setAdsInterval(long time){
        preferences.adsIntervalPref().set(time);
    }

    public long getAdsInterval(){
        return preferences.adsIntervalPref().get();
    }

    public void setAdditionalAdsInterval(long time) {
        preferences.additionalAdsIntervalPref().set(time);
    }

    public long getAdditionalAdsInterval() {
        return preferences.additionalAdsIntervalPref().get();
    }
}
