package com.cyvotor.pablo.presentation.store;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Gets the store view model scoped to the fragment's activity, so fragments in the same activity
 * share one instance. requireActivity throws if the fragment is not attached.
 */
public abstract class StoreViewModelProviders {
    static StoreViewModel obtainViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
                .get(StoreViewModel.class);
    }
}
