/*
 * Declares the AndroidInjector for PicassoApplication and its builder, which fill the
 * application's injected members.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.PicassoApplication;

import dagger.android.AndroidInjector;

public interface PicassoApplicationSubcomponent extends AndroidInjector<PicassoApplication> {
    abstract class Builder extends AndroidInjector.Builder<PicassoApplication> {
    }
}
