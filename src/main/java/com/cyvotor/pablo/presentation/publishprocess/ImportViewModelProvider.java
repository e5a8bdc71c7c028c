/*
 * Wraps FragmentViewModels.getImportViewModel as a Dagger Factory that resolves the import view
 * model from a fragment's host activity.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportViewModelProvider implements Factory<ImportViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public ImportViewModelProvider(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static construction entry point; it builds the same object as the public constructor.
   */
  public static ImportViewModelProvider create(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    return new ImportViewModelProvider(fragmentProvider, factoryProvider);
  }

  @Override
  public ImportViewModel get() {
    // The fragment and the factory are fetched at call time, not stored, so the result follows
    // whichever fragment the provider currently yields.
    return proxyProvideViewModel(fragmentProvider.get(), factoryProvider.get());
  }

  public static ImportViewModel proxyProvideViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // A null lookup result becomes a NullPointerException carrying this message, rather than a
    // null that is injected silently.
    return Preconditions.checkNotNull(FragmentViewModels.getImportViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
