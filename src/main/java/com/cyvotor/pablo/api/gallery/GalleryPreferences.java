package com.cyvotor.pablo.api.gallery;

import android.content.Context;

/**
 * Wraps the "gallery" SharedPreferences file, opened in mode 0 (private).
 */
public class GalleryPreferences {
    private com.c.a.a.h prefs;

    public GalleryPreferences(Context context) {
        prefs = com.c.a.a.h.a(context.getSharedPreferences("gallery", 0));
    }
}
