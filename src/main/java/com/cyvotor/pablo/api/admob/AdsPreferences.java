package com.cyvotor.pablo.api.admob;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

public class AdsPreferences {

    private h prefs;

    public AdsPreferences(Context context){
        // Backed by the "ads" SharedPreferences file, opened with mode 0 (MODE_PRIVATE).
        prefs = h.a(context.getSharedPreferences("ads", 0));
    }

    public f<Long> lastAdsTimePref() {
        return prefs.a("lastAdsTime", 0L);
    }

    public f<Long> adsIntervalPref(){
        // The default when unset is 10000 * 1000L = 10,000,000, multiplied as a long.
        return prefs.a("AdsInterval", 10000 * 1000L);
    }

    public f<Long> additionalAdsIntervalPref() {
        return prefs.a("additionalAdsInterval", 10000 * 1000L);
    }
}
