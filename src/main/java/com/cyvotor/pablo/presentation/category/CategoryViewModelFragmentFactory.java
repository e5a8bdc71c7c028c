/*
 * Supplies a CategoryViewModel for a Fragment via CategoryFragmentViewModelProviders, which takes
 * it from the host activity's ViewModelStore. Every fragment of that activity receives the same
 * instance for as long as the activity's store keeps it. The fragment must be attached, or
 * requireActivity throws. Providers are resolved on each get, and a null result fails in
 * checkNotNull with the @Provides message.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryViewModelFragmentFactory implements Factory {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public CategoryViewModelFragmentFactory(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return newCategoryViewModel();
    }

    public CategoryViewModel newCategoryViewModel() {
        return provideCategoryViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static CategoryViewModel provideCategoryViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(CategoryFragmentViewModelProviders.provideCategoryViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
