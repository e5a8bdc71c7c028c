/*
 * Looks up the CategoryViewModel in the host activity's ViewModelStore, so every fragment of one
 * activity gets the same instance; requireActivity throws if the fragment is detached.
 */
package com.cyvotor.pablo.presentation.category;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryFragmentViewModelProviders {
    static CategoryViewModel provideCategoryViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(CategoryViewModel.class);
    }
}
