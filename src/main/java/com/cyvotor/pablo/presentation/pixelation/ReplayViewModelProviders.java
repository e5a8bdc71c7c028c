/*
 * Returns the ReplayViewModel scoped to the fragment's host activity, created by viewModelFactory
 * on first request and shared afterwards. A detached fragment makes requireActivity throw
 * IllegalStateException.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class ReplayViewModelProviders {

    @NonNull
    static ReplayViewModel provideReplayViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ReplayViewModel.class);
    }

}
