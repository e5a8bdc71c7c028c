/*
 * Supplies the SubscribeViewModel as a Dagger Factory. Each get() call fetches the current
 * Fragment and ViewModelFactory from their providers and passes them to MissionViewModelProviders,
 * which returns the instance scoped to the fragment's activity. Fragments of that activity
 * therefore get the same view model.
 */
package com.cyvotor.pablo.presentation.mission;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public SubscribeViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return createSubscribeViewModel();
  }

  public SubscribeViewModel createSubscribeViewModel() {
    return provideSubscribeViewModel(
        fragmentProvider.get(), factoryProvider.get());
  }

  /** Proxies {@link MissionViewModelProviders#provideSubscribeViewModel(Fragment, ViewModelFactory)}. */
  public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // Preconditions.checkNotNull turns a null result into a NullPointerException with this
    // message, so get() never returns null.
    return Preconditions.checkNotNull(MissionViewModelProviders.provideSubscribeViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
