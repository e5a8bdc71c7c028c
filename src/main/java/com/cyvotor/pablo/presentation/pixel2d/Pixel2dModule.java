/*
 * Returns the Pixel2dViewModel held in the activity's ViewModelStore, and uses the given factory
 * to create one only when none exists yet.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class Pixel2dModule {

    static Pixel2dViewModel providePixel2dViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(Pixel2dViewModel.class);
    }
}
