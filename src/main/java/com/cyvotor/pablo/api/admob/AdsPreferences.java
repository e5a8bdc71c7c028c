/*
 * Exposes three long values, stored in a private shared-preferences file named "ads", as reactive
 * preference handles.
 */
package com.cyvotor.pablo.api.admob;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class AdsPreferences {

    private RxSharedPreferences prefs;

    public AdsPreferences(Context context){
        prefs = RxSharedPreferences.create(context.getSharedPreferences("ads", Context.MODE_PRIVATE));
    }

    public Preference<Long> lastAdsTimePref() {
        return prefs.getLong("lastAdsTime", 0L);
    }

    public Preference<Long> adsIntervalPref(){
        // When nothing is stored, the default is 10000 * 1000L, which is 10,000,000. The L suffix
        // keeps the product in long arithmetic.
        return prefs.getLong("AdsInterval", 10000 * 1000L);
    }

    public Preference<Long> additionalAdsIntervalPref() {
        return prefs.getLong("additionalAdsInterval", 10000 * 1000L);
    }
}
