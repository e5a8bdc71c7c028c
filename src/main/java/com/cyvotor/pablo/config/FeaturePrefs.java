package com.cyvotor.pablo.config;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

/**
 * Integer feature settings stored in the same "common" file that CommonPrefs uses, opened here in
 * multi-process mode.
 */
public class FeaturePrefs {

    private static final String KEY_VIBRATION_ERROR = "key_vibration_error";
    private static final String KEY_NAVIGATOR = "key_navigator";
    private static final String KEY_HELPER = "key_helper";
    private static final String KEY_COMBO = "key_combo";
    private static final String KEY_BGM = "key_bgm";
    private static final String KEY_EFFECT_SOUND = "key_effect_sound";

    private h prefs;

    // 생성자
    public FeaturePrefs(Context context) {
        prefs = h.a(context.getSharedPreferences("common", Context.MODE_MULTI_PROCESS));
    }

    public f<Integer> vibrationErrorSetting() {
        return prefs.a(KEY_VIBRATION_ERROR, 1);
    }
    public f<Integer> navigatorSetting() {
        return prefs.a(KEY_NAVIGATOR, 1);
    }
    /**
     * Unlike the other settings, helper defaults to 0.
     */
    public f<Integer> helperSetting() {
        return prefs.a(KEY_HELPER, 0);
    }
    public f<Integer> comboSetting() {
        return prefs.a(KEY_COMBO, 1);
    }
    public f<Integer> bgmSetting() {
        return prefs.a(KEY_BGM, 1);
    }
    public f<Integer> effectSoundSetting() {
        return prefs.a(KEY_EFFECT_SOUND, 1);
    }
}
