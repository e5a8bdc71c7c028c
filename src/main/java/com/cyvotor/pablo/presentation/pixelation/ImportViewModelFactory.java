/*
 * Supplies an ImportViewModel on demand: get() reads a Fragment and a ViewModelFactory from its
 * two providers and passes them to the static provideImportViewModel. That method delegates to
 * PixelationViewModelModule, which resolves the view model against the fragment's host activity,
 * and rejects a null result.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportViewModelFactory implements Factory<ImportViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ImportViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ImportViewModel get() {
    // Both providers are read on every call, so each get() asks the module again; the activity's
    // ViewModel store decides whether the instance returned is new or reused.
    return provideImportViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static ImportViewModel provideImportViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null from the module fails here with this message instead of reaching the injection site.
    return Preconditions.checkNotNull(
        PixelationViewModelModule.provideImportViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
