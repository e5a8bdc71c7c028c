/*
 * Declares the AndroidInjector subcomponent for CategoryInfoFragment and its builder, which fill
 * the injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.CategoryInfoFragment;

import dagger.android.AndroidInjector;

public abstract class CategoryInfoFragmentModule {

    public interface CategoryInfoFragmentSubcomponent extends AndroidInjector<CategoryInfoFragment> {
        abstract class Builder extends AndroidInjector.Builder<CategoryInfoFragment> {
        }
    }
}
