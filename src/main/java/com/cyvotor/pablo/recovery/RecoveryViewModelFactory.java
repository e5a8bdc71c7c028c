/*
 * Factory that returns the RecoveryViewModel scoped to a fragment's activity. Each get pulls a
 * fragment and a ViewModelFactory from their providers and passes them to provideViewModel.
 */
package com.cyvotor.pablo.recovery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecoveryViewModelFactory implements Factory {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public RecoveryViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public RecoveryViewModel createViewModel() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static RecoveryViewModel provideViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // If RecoveryViewModelProvider.createViewModel returns null, checkNotNull throws with this
    // message instead of returning it.
    return Preconditions.checkNotNull(RecoveryViewModelProvider.createViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
