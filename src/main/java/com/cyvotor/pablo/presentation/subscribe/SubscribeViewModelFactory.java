/*
 * A Dagger factory that produces a SubscribeViewModel on each get call by resolving the fragment
 * and ViewModelFactory providers and passing them to SubscribeViewModelModule. The static proxy
 * turns a null result into a NullPointerException with the message shown, and create is a static
 * alternative to the constructor.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static SubscribeViewModelFactory create(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SubscribeViewModelFactory(fragmentProvider, viewModelFactoryProvider);
  }

  @Override
  public SubscribeViewModel get() {
    // Both providers are queried on every call, so nothing is cached here; reuse comes from the
    // activity-scoped ViewModel store.
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /** Proxies {@link SubscribeViewModelModule#provideSubscribeViewModel(Fragment, ViewModelFactory)}. */
  public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment,
      ViewModelFactory factory) {
    return Preconditions.checkNotNull(
        SubscribeViewModelModule.provideSubscribeViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
