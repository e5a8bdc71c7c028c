/*
 * Wraps the app-private SharedPreferences file named "gallery" in an RxSharedPreferences instance,
 * created on construction.
 */
package com.cyvotor.pablo.api.gallery;

import android.content.Context;

public class GalleryPreferences {
    private com.f2prateek.rx.preferences2.RxSharedPreferences prefs;

    public GalleryPreferences(Context context) {
        prefs = com.f2prateek.rx.preferences2.RxSharedPreferences.create(context.getSharedPreferences("gallery", Context.MODE_PRIVATE));
    }
}
