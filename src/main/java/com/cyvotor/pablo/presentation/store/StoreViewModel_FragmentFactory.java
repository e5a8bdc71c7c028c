package com.cyvotor.pablo.presentation.store;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the store view model by asking the activity-scoped provider for it, using the current
 * fragment and view model factory. Both providers are resolved again on each get.
 */
public final class StoreViewModel_FragmentFactory implements Factory<StoreViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public StoreViewModel_FragmentFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public StoreViewModel get() {
    return provideViewModel(fragmentProvider.get(), factoryProvider.get());
  }

  public static StoreViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
    // Throws a NullPointerException with this message if the lookup returns null.
    return Preconditions.checkNotNull(StoreViewModelProviders.obtainViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
