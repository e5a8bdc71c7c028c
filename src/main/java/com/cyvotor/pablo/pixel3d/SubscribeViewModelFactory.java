/*
 * Supplies a SubscribeViewModel. Each get() reads a fragment and a ViewModelFactory from its two
 * providers and passes them to Pixel3dModule.provideSubscribeViewModel. A null result from the
 * module is never returned; it becomes an exception.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModel();
  }

  public SubscribeViewModel provideSubscribeViewModel() {
    // The providers are read anew on each call; no result is kept between calls.
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /** Proxies {@link Pixel3dModule#provideSubscribeViewModel(Fragment, ViewModelFactory)}. */
  public static SubscribeViewModel provideSubscribeViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        Pixel3dModule.provideSubscribeViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
