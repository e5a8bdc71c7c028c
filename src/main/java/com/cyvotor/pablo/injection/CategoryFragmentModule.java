/*
 * Declares the AndroidInjector subcomponent for CategoryFragment and its builder, which fill the
 * injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.CategoryFragment;

import dagger.android.AndroidInjector;

public abstract class CategoryFragmentModule {

    public interface CategoryFragmentSubcomponent extends AndroidInjector<CategoryFragment> {
        abstract class Builder extends AndroidInjector.Builder<CategoryFragment> {
        }
    }
}
