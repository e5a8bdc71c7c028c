/*
 * Exposes two reactive settings kept in one private SharedPreferences file: a last collection
 * version string and a since value.
 */
package com.cyvotor.pablo.api.collection;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class CollectionPrefs {
    private RxSharedPreferences preferences;


    public CollectionPrefs(Context context) {
        this.preferences = RxSharedPreferences.create(context.getSharedPreferences("hohoho", Context.MODE_PRIVATE));
    }

    public Preference<String> getLastCollectionVersion() {
        // Until a key is set, its default applies: an empty string here, and 0 for
        // collectionSince.
        return this.preferences.getString("lastCollectionVersion", "");
    }

    public Preference<Long> getCollectionSince() {
        return this.preferences.getLong("collectionSince", Long.valueOf(0L));
    }
}
