/*
 * Looks up MoreViewModel in the host activity's store, so every fragment of one activity shares
 * one instance.
 */
package com.cyvotor.pablo.presentation.more;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class MoreViewModelProvider {
    static MoreViewModel obtainViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(MoreViewModel.class);
    }
}
