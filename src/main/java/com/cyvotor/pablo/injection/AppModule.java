/*
 * Supplies an AdManager built from the given Context, creating a new one on each call.
 */
package com.cyvotor.pablo.injection;

import android.content.Context;

import com.cyvotor.pablo.ads.AdManager;

public class AppModule {

    static AdManager provideCache(Context context) {
        return new AdManager(context);
    }

}
