/*
 * Supplies the CategoryViewModel scoped to a FragmentActivity. get resolves the activity and the
 * ViewModelFactory from their providers and passes them to CategoryViewModelProviders, which
 * returns the instance held in that activity's ViewModelStore. Repeated calls for the same living
 * activity therefore return one shared view model. A null result becomes a NullPointerException
 * carrying the @Provides message.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryActivityViewModelFactory implements Factory {
    private Provider<FragmentActivity> activityProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public CategoryActivityViewModelFactory(Provider<FragmentActivity> activityProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.activityProvider = activityProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return newCategoryViewModel();
    }

    public CategoryViewModel newCategoryViewModel() {
        // Both providers are resolved on every call rather than once at construction.
        return provideCategoryViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    public static CategoryViewModel provideCategoryViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(CategoryViewModelProviders.createCategoryViewModel(activity, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
