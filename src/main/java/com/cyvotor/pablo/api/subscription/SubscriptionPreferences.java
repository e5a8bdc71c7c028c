package com.cyvotor.pablo.api.subscription;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

/**
 * Group ids live in the app-private "subscription" preferences file; renaming the file or keys
 * leaves earlier stored values unread.
 */
public class SubscriptionPreferences {
    private h preferences;

    public SubscriptionPreferences(Context context) {
        preferences = h.a(
                context.getSharedPreferences(
                        "subscription",
                        Context.MODE_PRIVATE));
    }

    f<Integer> defaultGroupIdPreference() {
        return preferences.a("key_default_group_id", 0);
    }

    f<Integer> eventGroupIdPreference() {
        return preferences.a("key_event_group_id", 0);
    }
}
