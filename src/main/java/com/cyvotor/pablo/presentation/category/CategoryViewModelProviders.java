/*
 * Fetches the CategoryViewModel kept in the activity's ViewModelStore, creating it through the
 * given ViewModelFactory only if that store has none yet.
 */
package com.cyvotor.pablo.presentation.category;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryViewModelProviders {

    static CategoryViewModel createCategoryViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(activity, viewModelFactory).get(CategoryViewModel.class);
    }
}
