package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ImportViewModel through ImportViewModelModule, which scopes it to the fragment's
 * activity.
 */
public final class ImportFragmentViewModelFactory implements Factory<ImportViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelProvider;

  public ImportFragmentViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public ImportViewModel get() {
    return provideImportFragmentViewModel(fragmentProvider.get(), viewModelProvider.get());
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message.
   */
  public static ImportViewModel provideImportFragmentViewModel(Fragment fragment, ViewModelFactory viewModel) {
    return Preconditions.checkNotNull(ImportViewModelModule.provideImportViewModel(fragment, viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
