/*
 * Exposes three reactive preference entries stored in the private "mission" shared-preferences
 * file; each call builds a new Preference wrapper over the same stored key.
 */
package com.cyvotor.pablo.api.mission;

import android.content.Context;

public class MissionPreferences {

    private com.f2prateek.rx.preferences2.RxSharedPreferences preferences;

    public MissionPreferences(Context context) {
        preferences = com.f2prateek.rx.preferences2.RxSharedPreferences.create(context.getSharedPreferences("mission", Context.MODE_PRIVATE));
    }

    /**
     * Defaults are explain 0, rank 99 and since 0; get() returns the default until set() stores a
     * value.
     */
    public com.f2prateek.rx.preferences2.Preference<Integer> getExplainPreference(){
        return preferences.getInteger("key_mission_explain", 0);
    }

    public com.f2prateek.rx.preferences2.Preference<Integer> getRankPreference(){
        return preferences.getInteger("key_mission_rank", 99);
    }

    public com.f2prateek.rx.preferences2.Preference<Long> getSincePreference(){
        return preferences.getLong("key_mission_since", 0L);
    }

}
