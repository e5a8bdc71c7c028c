/*
 * Sets the report dialog fragment's overall view model and error toaster fields directly, one
 * field per method.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;

public final class GalleryReportDialogFragmentInjector {
  public static void injectViewModel(GalleryReportDialogFragment fragment,
      GalleryOverallViewModel viewModel) {
    fragment.viewModel = viewModel;
  }

  public static void injectToaster(GalleryReportDialogFragment fragment, ErrorToaster toaster) {
    fragment.toaster = toaster;
  }
}
