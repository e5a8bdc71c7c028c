/*
 * Sets SimpleBackupFragment's package-private viewModel field directly.
 */
package com.cyvotor.pablo.presentation.backup;

public final class SimpleBackupFragmentInjector {
  public static void injectViewModel(SimpleBackupFragment instance, SimpleBackupViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
