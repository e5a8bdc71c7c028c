/*
 * Supplies a SubscribeViewModel for injection. Each get call fetches the fragment and the
 * ViewModelFactory from their providers and delegates to MainViewModelProviders, and a null result
 * is rejected.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FreeHomeSubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public FreeHomeSubscribeViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Static, so it can be used without a factory instance. checkNotNull throws a
   * NullPointerException with the given message if MainViewModelProviders returns null.
   */
  public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(MainViewModelProviders.provideSubscribeViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
