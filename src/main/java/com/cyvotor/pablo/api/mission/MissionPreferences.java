package com.cyvotor.pablo.api.mission;

import android.content.Context;

/**
 * Values live in the "mission" shared preferences file, opened with mode 0, which is
 * Context.MODE_PRIVATE.
 */
public class MissionPreferences {

    private com.c.a.a.h preferences;

    public MissionPreferences(Context context) {
        preferences = com.c.a.a.h.a(context.getSharedPreferences("mission", 0));
    }

    public com.c.a.a.f<Integer> getExplainPreference(){
        return preferences.a("key_mission_explain", 0);
    }

    public com.c.a.a.f<Integer> getRankPreference(){
        return preferences.a("key_mission_rank", 99);
    }

    public com.c.a.a.f<Long> getSincePreference(){
        return preferences.a("key_mission_since", 0L);
    }

}
