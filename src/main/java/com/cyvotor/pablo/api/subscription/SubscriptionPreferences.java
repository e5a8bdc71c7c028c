/*
 * Wraps the private SharedPreferences file named subscription in RxSharedPreferences and hands out
 * integer preferences for two group ids, each reading 0 when unset.
 */
package com.cyvotor.pablo.api.subscription;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class SubscriptionPreferences {
    private RxSharedPreferences preferences;

    public SubscriptionPreferences(Context context) {
        preferences = RxSharedPreferences.create(
                context.getSharedPreferences(
                        "subscription",
                        Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new Preference over the same key, so separate instances still read and
     * write one stored value.
     */
    Preference<Integer> defaultGroupIdPreference() {
        return preferences.getInteger("key_default_group_id", 0);
    }

    Preference<Integer> eventGroupIdPreference() {
        return preferences.getInteger("key_event_group_id", 0);
    }
}
