/*
 * Assigns an ImportViewModel directly to an ImportFragment's viewModel field.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;

public final class ImportFragmentInjector {
  public static void injectImportViewModel(ImportFragment instance, ImportViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
