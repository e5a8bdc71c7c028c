/*
 * Returns Glide's RequestManager for a support Fragment, so its requests follow that fragment's
 * lifecycle.
 */
package com.cyvotor.pablo.injection;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class GlideFragmentModule {
    static RequestManager provideRequestManager(Fragment fragment) {
        return Glide.with(fragment);
    }
}
