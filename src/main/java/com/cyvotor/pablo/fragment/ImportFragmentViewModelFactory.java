/*
 * Supplies an ImportViewModel for injection. Each get call reads the fragment and the
 * ViewModelFactory from their providers and passes them to ImportViewModelModule, which resolves
 * the view model in the host activity's scope.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportFragmentViewModelFactory implements Factory<ImportViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ImportFragmentViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ImportViewModel get() {
    return provideImportFragmentViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Static, so it can be used without an instance. If ImportViewModelModule returns null,
   * checkNotNull throws a NullPointerException with the given message.
   */
  public static ImportViewModel provideImportFragmentViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(ImportViewModelModule.provideImportViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
