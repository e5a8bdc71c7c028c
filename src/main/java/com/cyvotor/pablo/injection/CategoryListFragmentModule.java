/*
 * Declares the AndroidInjector subcomponent for CategoryListFragment and its builder, which fill
 * the injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.categorylist.CategoryListFragment;

import dagger.android.AndroidInjector;

public abstract class CategoryListFragmentModule {

    public interface CategoryListFragmentSubcomponent extends AndroidInjector<CategoryListFragment> {
        abstract class Builder extends AndroidInjector.Builder<CategoryListFragment> {
        }
    }
}
