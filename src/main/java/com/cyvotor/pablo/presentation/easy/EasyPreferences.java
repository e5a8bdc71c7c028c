package com.cyvotor.pablo.presentation.easy;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

public class EasyPreferences {

    public h rxPreferences;

    public EasyPreferences(Context context) {
        // Stored in a private SharedPreferences file named "easy_mode". Both keys read their
        // default of 0 until written.
        rxPreferences = h.a(context.getSharedPreferences("easy_mode", Context.MODE_PRIVATE));
    }

    public f<Long> lastUseDate() {
        return rxPreferences.a("key_easy_last_use_date", 0L);
    }

    public f<Integer> tooltipState() {
        return rxPreferences.a("key_easy_tooltip", 0);
    }
}
