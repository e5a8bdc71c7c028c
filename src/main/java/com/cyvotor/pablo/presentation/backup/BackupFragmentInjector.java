/*
 * Assigns BackupFragment's package-private viewModel and toaster fields directly, so both must
 * stay non-private members of that class in this package.
 */
package com.cyvotor.pablo.presentation.backup;

import com.cyvotor.pablo.error.ErrorToaster;

public final class BackupFragmentInjector {
  public static void injectViewModel(BackupFragment instance, BackupViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectToaster(BackupFragment instance, ErrorToaster toaster) {
    instance.toaster = toaster;
  }
}
