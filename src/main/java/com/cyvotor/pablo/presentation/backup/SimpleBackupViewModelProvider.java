/*
 * Supplies the fragment's SimpleBackupViewModel by passing the fragment and the shared
 * ViewModelFactory to SimpleBackupViewModelLookup, so repeated requests for the same fragment get
 * the stored instance.
 */
package com.cyvotor.pablo.presentation.backup;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SimpleBackupViewModelProvider implements Factory<SimpleBackupViewModel> {
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Fragment> fragmentProvider;

  public SimpleBackupViewModelProvider(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Fragment> fragmentProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SimpleBackupViewModel get() {
    return createSimpleBackupViewModel();
  }

  public SimpleBackupViewModel createSimpleBackupViewModel() {
    // The fragment is resolved first, then the factory, and both are looked up again on every
    // get().
    return provideSimpleBackupViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static SimpleBackupViewModel provideSimpleBackupViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message if the lookup returns null.
    return Preconditions.checkNotNull(SimpleBackupViewModelLookup.provideSimpleBackupViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
