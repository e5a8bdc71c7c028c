/*
 * Returns Glide's RequestManager for the given Activity, so its image requests follow that
 * activity's lifecycle.
 */
package com.cyvotor.pablo.injection;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class GlideActivityModule {
    static RequestManager provideRequestManager(Activity activity) {
        return Glide.with(activity);
    }
}
