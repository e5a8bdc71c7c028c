/*
 * Supplies a CategoryViewModel on demand. get() asks the activity provider and the
 * ViewModelFactory provider for their current values and passes both to CategoryViewModelModule,
 * then rejects a null result. Nothing is cached here, so reuse of the view model comes from the
 * activity's ViewModelStore.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CategoryViewModelFactory2 implements Factory<CategoryViewModel> {
    private Provider<android.support.v4.app.FragmentActivity> activityProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public CategoryViewModelFactory2(Provider<android.support.v4.app.FragmentActivity> activityProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.activityProvider = activityProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public CategoryViewModel get() {
        return provideCategoryViewModel();
    }

    public CategoryViewModel provideCategoryViewModel() {
        // Asks both providers on every call. Whether they return new or existing objects depends
        // on their own bindings.
        return provideCategoryViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    public static CategoryViewModel provideCategoryViewModel(android.support.v4.app.FragmentActivity fragment, ViewModelFactory viewModelFactory) {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of passing null to the caller.
        return Preconditions.checkNotNull(CategoryViewModelModule.createCategoryViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
