/*
 * Supplies the BackupViewModel for a fragment by passing the fragment and the shared
 * ViewModelFactory to BackupViewModelProvider.obtainBackupViewModel, and never hands back a null
 * result.
 */
package com.cyvotor.pablo.presentation.backup;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackupViewModelProvider2 implements Factory<BackupViewModel> {
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Fragment> fragmentProvider;

  public BackupViewModelProvider2(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Fragment> fragmentProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public BackupViewModel get() {
    return createBackupViewModel();
  }

  public BackupViewModel createBackupViewModel() {
    // The fragment provider is resolved before the factory provider, and both are resolved again
    // on every get().
    return provideBackupViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static BackupViewModel provideBackupViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message when obtainBackupViewModel
    // returns null.
    return Preconditions.checkNotNull(BackupViewModelProvider.obtainBackupViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
