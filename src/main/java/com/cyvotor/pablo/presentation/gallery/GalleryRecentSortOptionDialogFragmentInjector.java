/*
 * Assigns the recent-gallery view model and the error toaster straight into the sort option dialog
 * fragment's fields; the toaster goes into toastHelper.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;

public final class GalleryRecentSortOptionDialogFragmentInjector {
  public static void injectViewModel(GalleryRecentSortOptionDialogFragment fragment,
      GalleryRecentViewModel viewModel) {
    fragment.viewModel = viewModel;
  }

  public static void injectToaster(GalleryRecentSortOptionDialogFragment fragment,
      ErrorToaster toaster) {
    fragment.toastHelper = toaster;
  }
}
