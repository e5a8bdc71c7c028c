/*
 * Dagger Factory for SubscribeViewModel: each get or provide reads the Fragment and
 * ViewModelFactory providers afresh and delegates to PreviewViewModelProviders, which returns the
 * activity-scoped instance. The static method can also be called directly with explicit arguments.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public SubscribeViewModel provide() {
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static SubscribeViewModel provideSubscribeViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // A null from the delegate raises a NullPointerException with this message instead of reaching
    // the injected field.
    return Preconditions.checkNotNull(
        PreviewViewModelProviders.provideSubscribeViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
