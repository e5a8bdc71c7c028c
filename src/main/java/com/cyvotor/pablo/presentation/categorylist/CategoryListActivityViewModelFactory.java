/*
 * Injection factory that resolves the activity and the ViewModelFactory from their providers on
 * each get() and hands them to CategoryListActivityModule.provideViewModel. The static
 * provideViewModel wraps the module call in a null check, so a null result fails at injection time
 * with the given message rather than later inside the activity.
 */
package com.cyvotor.pablo.presentation.categorylist;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class CategoryListActivityViewModelFactory implements dagger.internal.Factory {
  private javax.inject.Provider<android.support.v4.app.FragmentActivity> activityProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  public CategoryListActivityViewModelFactory(javax.inject.Provider<android.support.v4.app.FragmentActivity> activityProvider,
      javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    // The providers are queried on every call; nothing is cached in this factory.
    return provideViewModel(activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static CategoryListViewModel provideViewModel(
      android.support.v4.app.FragmentActivity activity, ViewModelFactory viewModelFactory) {
    return dagger.internal.Preconditions.checkNotNull(
        CategoryListActivityModule.provideViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
