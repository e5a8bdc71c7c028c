/*
 * A Dagger factory that builds a SubscribeViewModel from fragment and ViewModelFactory providers,
 * delegating to SubscribeViewModelFactoryModule rather than SubscribeViewModelModule. Each get
 * call queries both providers, and the static proxy turns a null module result into a
 * NullPointerException.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeViewModelProviderFactory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeViewModelProviderFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Proxies {@link SubscribeViewModelFactoryModule#provideSubscribeViewModel(Fragment,
   * ViewModelFactory)}.
   */
  public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment,
      ViewModelFactory factory) {
    // checkNotNull ensures that this non-nullable binding never hands null to the places it is
    // injected.
    return Preconditions.checkNotNull(
        SubscribeViewModelFactoryModule.provideSubscribeViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
