/*
 * Returns the RecoveryViewModel scoped to the fragment's host activity, so every fragment of that
 * activity gets the same instance. requireActivity throws if the fragment is detached.
 */
package com.cyvotor.pablo.recovery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class RecoveryViewModelProvider {
    static RecoveryViewModel createViewModel(Fragment target, ViewModelFactory factory){
        return ViewModelProviders.of(target.requireActivity(), factory).get(RecoveryViewModel.class);
    }
}
