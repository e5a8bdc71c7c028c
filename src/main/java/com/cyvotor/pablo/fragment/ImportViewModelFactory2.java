/*
 * Another ImportViewModel supplier, which goes through FragmentViewModelModule instead of
 * ImportViewModelModule. Each get call reads both providers afresh and passes their values on.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportViewModelFactory2 implements Factory<ImportViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ImportViewModelFactory2(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ImportViewModel get() {
    return provideImportViewModelFromModule(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * FragmentViewModelModule resolves this view model through getActivity, not requireActivity.
   * checkNotNull then throws a NullPointerException with the message if the result is null.
   */
  public static ImportViewModel provideImportViewModelFromModule(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(FragmentViewModelModule.provideImportViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
