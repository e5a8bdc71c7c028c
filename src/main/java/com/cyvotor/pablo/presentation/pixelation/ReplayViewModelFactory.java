/*
 * Supplies a ReplayViewModel on demand: get() reads a Fragment and a ViewModelFactory from its two
 * providers and passes them to the static provideReplayViewModel. That method delegates to
 * ReplayViewModelProviders and rejects a null result.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReplayViewModelFactory implements Factory<ReplayViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ReplayViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ReplayViewModel get() {
    return provideReplayViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static ReplayViewModel provideReplayViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null from ReplayViewModelProviders fails here with this message rather than being
    // injected.
    return Preconditions.checkNotNull(
        ReplayViewModelProviders.provideReplayViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
