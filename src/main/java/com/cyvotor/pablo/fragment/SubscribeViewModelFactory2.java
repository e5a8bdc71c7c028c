package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SubscribeViewModel through FragmentViewModelModule, which scopes it to the fragment's
 * activity.
 */
public final class SubscribeViewModelFactory2 implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelProvider;

  public SubscribeViewModelFactory2(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModelFromModule(fragmentProvider.get(), viewModelProvider.get());
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message.
   */
  public static SubscribeViewModel provideSubscribeViewModelFromModule(Fragment fragment, ViewModelFactory viewModel) {
    return Preconditions.checkNotNull(FragmentViewModelModule.provideSubscribeViewModel(fragment, viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
