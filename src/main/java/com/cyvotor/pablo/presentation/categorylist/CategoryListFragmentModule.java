/*
 * Provides CategoryListViewModel from the host activity's ViewModelStore, so the fragment receives
 * the same instance the activity posts its animation type into.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryListFragmentModule {

    static CategoryListViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
                .get(CategoryListViewModel.class);
    }
}
