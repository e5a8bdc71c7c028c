/*
 * Gets the CategoryViewModel held in the given activity's ViewModelStore. The supplied factory
 * builds it on the first request, and later requests from the same activity return that stored
 * instance.
 */
package com.cyvotor.pablo.injection;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryViewModelModule {

    static CategoryViewModel createCategoryViewModel(android.support.v4.app.FragmentActivity fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory).get(CategoryViewModel.class);
    }

}
