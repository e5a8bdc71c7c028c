/*
 * Looks up activity-scoped view models through ViewModelProviders with the shared factory. Each
 * call returns the instance already held for that activity and class, and the factory creates one
 * only the first time, so repeated calls from different injectors share the same model.
 */
package com.cyvotor.pablo.pixel3d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class Pixel3dViewModelProviders {

    static Pixel3dViewModel obtainPixel3dViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(Pixel3dViewModel.class);
    }

    static Pixel3dReplayViewModel obtainPixel3dReplayViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(Pixel3dReplayViewModel.class);
    }

    static MusicPlayViewModel obtainMusicPlayViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(MusicPlayViewModel.class);
    }
}
