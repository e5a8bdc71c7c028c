/*
 * Supplies ImportViewModel instances to a Dagger graph: get defers to provide, which reads the
 * current Fragment and ViewModelFactory from their providers on every call and hands them to the
 * static method. That method delegates to ImportViewModelProviders and rejects a null result.
 * Because the instance comes from the host activity's ViewModel store, repeated calls for
 * fragments of one activity return the same object.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportViewModelFactory implements Factory {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ImportViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public ImportViewModel provide() {
    return provideImportViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static ImportViewModel provideImportViewModel(
          Fragment fragment, ViewModelFactory factory) {
    // Dagger's checkNotNull throws a NullPointerException carrying this message when the delegate
    // returns null, so a null never reaches the injected field.
    return Preconditions.checkNotNull(
            ImportViewModelProviders.provideImportViewModel(fragment, factory),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
