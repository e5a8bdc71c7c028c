/*
 * Supplies a CategoryViewModel for a Fragment through
 * FragmentViewModelProviders.provideActivityViewModel, which scopes it to the fragment's host
 * activity rather than to the fragment. Fragments of one activity therefore share a single
 * instance, and it is the same one the activity-level factory returns, since both look it up by
 * class in the activity's store. The fragment must be attached, or requireActivity throws. A null
 * result fails in checkNotNull.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryFragmentViewModelFactory implements Factory {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public CategoryFragmentViewModelFactory(Provider<Fragment> fragmentProvider,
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
        return Preconditions.checkNotNull(FragmentViewModelProviders.provideActivityViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
