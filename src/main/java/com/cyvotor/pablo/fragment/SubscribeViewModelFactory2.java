/*
 * Supplies a SubscribeViewModel for injection through FragmentViewModelModule, reading the
 * fragment and the ViewModelFactory from their providers on each get call.
 * FreeHomeSubscribeViewModelFactory supplies the same type through MainViewModelProviders instead.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFactory2 implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeViewModelFactory2(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModelFromModule(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Static, so no instance is needed. checkNotNull throws a NullPointerException with the given
   * message if the module returns null.
   */
  public static SubscribeViewModel provideSubscribeViewModelFromModule(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(FragmentViewModelModule.provideSubscribeViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
