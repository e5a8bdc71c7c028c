/*
 * Opens the private "easy_mode" shared-preferences file through RxSharedPreferences and exposes a
 * last-use timestamp and a tooltip state integer, both 0 until set.
 */
package com.cyvotor.pablo.presentation.easy;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class EasyPreferences {

    public RxSharedPreferences rxPreferences;

    public EasyPreferences(Context context) {
        rxPreferences = RxSharedPreferences.create(context.getSharedPreferences("easy_mode", Context.MODE_PRIVATE));
    }

    public Preference<Long> lastUseDate() {
        return rxPreferences.getLong("key_easy_last_use_date", 0L);
    }

    /**
     * EasyStateCache treats 0 as the tooltip still pending and writes 1 once it has been shown.
     */
    public Preference<Integer> tooltipState() {
        return rxPreferences.getInteger("key_easy_tooltip", 0);
    }
}
