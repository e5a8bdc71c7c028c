package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies MainViewModel. Each get() passes the current fragment and view-model factory to
 * MainViewModelProviders.
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelProvider;

  public MainViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public MainViewModel get() {
    return provideMainViewModel(fragmentProvider.get(), viewModelProvider.get());
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static MainViewModel provideMainViewModel(Fragment fragment, ViewModelFactory viewModel) {
    return Preconditions.checkNotNull(MainViewModelProviders.provideMainViewModel(fragment, viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
