/*
 * Provides UnlimitedPreviewViewModel to a Dagger graph: get defers to provide, which reads the
 * current Fragment and ViewModelFactory and passes them to the static method. That method
 * delegates to PreviewViewModelProviders for the activity-scoped instance and turns a null result
 * into an exception.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UnlimitedPreviewViewModelFactory implements Factory {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public UnlimitedPreviewViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public UnlimitedPreviewViewModel provide() {
    // The providers are read on each call, not in the constructor, so the fragment must be
    // available whenever get is called.
    return provideUnlimitedPreviewViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static UnlimitedPreviewViewModel provideUnlimitedPreviewViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // requireActivity inside the delegate also throws if the fragment is detached at this point.
    return Preconditions.checkNotNull(
        PreviewViewModelProviders.provideUnlimitedPreviewViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
