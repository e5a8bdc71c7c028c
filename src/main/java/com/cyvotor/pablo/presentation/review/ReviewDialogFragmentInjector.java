/*
 * Assigns the fragment's two dependencies straight into its package-private fields, with one
 * static setter for each field.
 */
package com.cyvotor.pablo.presentation.review;

import com.bumptech.glide.RequestManager;

public final class ReviewDialogFragmentInjector {
  public static void injectRequestManager(ReviewDialogFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectViewModel(ReviewDialogFragment instance,
      ReviewViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
