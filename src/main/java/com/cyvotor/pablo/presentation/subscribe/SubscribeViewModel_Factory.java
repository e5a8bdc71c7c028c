/*
 * Factory that, on each get(), pulls a fragment and a ViewModelFactory from its two providers and
 * passes them to the module method, which returns the activity-scoped subscribe view model. The
 * static create method null-checks that result, so a null from the module fails here with a
 * NullPointerException instead of being injected.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeViewModel_Factory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    // Both providers are queried on every call and nothing is cached here; repeated calls for one
    // activity still get the same instance from its ViewModelStore.
    return createSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static SubscribeViewModel createSubscribeViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        SubscribeViewModelModule2.provideSubscribeViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
