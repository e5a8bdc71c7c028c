/*
 * Exposes six feature switches as reactive integer preferences backed by the "common" preferences
 * file, opened in multi-process mode. Each method returns a Preference bound to one key with its
 * default, so callers can read it, write it or observe its changes. These reads and writes go
 * straight to the file, not through the cache that CommonPrefs keeps for the same file name.
 */
package com.cyvotor.pablo.config;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class FeaturePrefs {

    private static final String KEY_VIBRATION_ERROR = "key_vibration_error";
    private static final String KEY_NAVIGATOR = "key_navigator";
    private static final String KEY_HELPER = "key_helper";
    private static final String KEY_COMBO = "key_combo";
    private static final String KEY_BGM = "key_bgm";
    private static final String KEY_EFFECT_SOUND = "key_effect_sound";

    private RxSharedPreferences prefs;

    // 생성자
    public FeaturePrefs(Context context) {
        prefs = RxSharedPreferences.create(context.getSharedPreferences("common", Context.MODE_MULTI_PROCESS));
    }

    public Preference<Integer> vibrationErrorSetting() {
        return prefs.getInteger(KEY_VIBRATION_ERROR, 1);
    }
    public Preference<Integer> navigatorSetting() {
        return prefs.getInteger(KEY_NAVIGATOR, 1);
    }
    public Preference<Integer> helperSetting() {
        // The only switch that defaults to 0; the other five default to 1.
        return prefs.getInteger(KEY_HELPER, 0);
    }
    public Preference<Integer> comboSetting() {
        return prefs.getInteger(KEY_COMBO, 1);
    }
    public Preference<Integer> bgmSetting() {
        return prefs.getInteger(KEY_BGM, 1);
    }
    public Preference<Integer> effectSoundSetting() {
        return prefs.getInteger(KEY_EFFECT_SOUND, 1);
    }
}
