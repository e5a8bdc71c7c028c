package com.cyvotor.pablo.api.collection;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

public class CollectionPrefs {
    private h preferences;


    public CollectionPrefs(Context context) {
        // The file is private to this app, and both keys below live in it.
        this.preferences = h.a(context.getSharedPreferences("hohoho", Context.MODE_PRIVATE));
    }

    /**
     * Defaults apply until each key is first written: "" here, 0 for collectionSince.
     */
    public f<String> getLastCollectionVersion() {
        return this.preferences.a("lastCollectionVersion", "");
    }

    public f<Long> getCollectionSince() {
        return this.preferences.a("collectionSince", Long.valueOf(0L));
    }
}
