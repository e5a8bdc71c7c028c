/*
 * Supplies CategoryListViewModel from the activity's ViewModelStore, so later lookups through the
 * same activity, including the fragment module's, return the same instance.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryListActivityModule {

    static CategoryListViewModel provideViewModel(android.support.v4.app.FragmentActivity supportActivity, ViewModelFactory factory) {
        return ViewModelProviders.of(supportActivity, factory)
                .get(CategoryListViewModel.class);
    }
}
