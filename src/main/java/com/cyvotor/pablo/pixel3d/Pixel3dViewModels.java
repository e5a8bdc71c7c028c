/*
 * Looks up view models scoped to the hosting activity, not the fragment, so every fragment in one
 * activity that asks for the same class gets the same instance.
 */
package com.cyvotor.pablo.pixel3d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class Pixel3dViewModels {

    static Pixel3dViewModel providePixel3dViewModel(Fragment fragment, ViewModelFactory factory) {
        // requireActivity throws if the fragment is not attached, so this may only run after
        // attachment.
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(Pixel3dViewModel.class);
    }

    static Pixel3dReplayViewModel providePixel3dReplayViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(Pixel3dReplayViewModel.class);
    }
}
