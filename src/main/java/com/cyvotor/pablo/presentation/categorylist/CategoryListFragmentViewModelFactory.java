/*
 * Injection factory that, on each get(), takes the current fragment and ViewModelFactory from
 * their providers and asks CategoryListFragmentModule for the activity-scoped view model. The
 * static provideViewModel rejects a null result with the given message, so a missing model fails
 * during injection.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class CategoryListFragmentViewModelFactory
    implements dagger.internal.Factory {
  private javax.inject.Provider<Fragment> fragmentProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  public CategoryListFragmentViewModelFactory(
      javax.inject.Provider<Fragment> fragmentProvider,
      javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    // requireActivity inside the module throws if the fragment is not attached when this runs.
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static CategoryListViewModel provideViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return dagger.internal.Preconditions.checkNotNull(
        CategoryListFragmentModule.provideViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
