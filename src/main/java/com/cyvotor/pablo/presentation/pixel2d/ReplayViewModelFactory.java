/*
 * Dagger factory that supplies the replay view model. get draws a fragment and a view-model
 * factory from their providers and hands them to ReplayViewModelLocator, which returns the
 * activity-scoped instance. provideReplayViewModel throws a NullPointerException with the given
 * message if that lookup yields null, so null is never injected.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import static dagger.internal.Preconditions.checkNotNull;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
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
    return checkNotNull(ReplayViewModelLocator.getReplayViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
