package com.cyvotor.pablo.api.admob;

/**
 * Every getter and setter goes straight to the stored preference in AdsPreferences, and nothing is
 * cached here.
 */
public class AdsTimestamps {

    private AdsPreferences preferences;

    public AdsTimestamps(AdsPreferences preferences) {
        this.preferences = preferences;
    }

    public long getLastAdsTime() {
        return preferences.lastAdsTimePref().a();
    }

    public void setLastAdsTime(long time) {
        preferences.lastAdsTimePref().a(time);
    }

    public void setAdsInterval(long time){
        preferences.adsIntervalPref().a(time);
    }

    public long getAdsInterval(){
        return preferences.adsIntervalPref().a();
    }

    public void setAdditionalAdsInterval(long time) {
        preferences.additionalAdsIntervalPref().a(time);
    }

    public long getAdditionalAdsInterval() {
        return preferences.additionalAdsIntervalPref().a();
    }
}
