/*
 * Supplies a MainViewModel for injection. Every get call reads the fragment and the
 * ViewModelFactory from their providers and delegates creation to MainViewModelProviders.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public MainViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MainViewModel get() {
    return provideMainViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Static, so it needs no factory instance. checkNotNull turns a null result into a
   * NullPointerException with the given message.
   */
  public static MainViewModel provideMainViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(MainViewModelProviders.provideMainViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
