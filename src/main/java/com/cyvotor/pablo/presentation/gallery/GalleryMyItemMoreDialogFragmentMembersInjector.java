/*
 * Static setters that fill a GalleryMyItemMoreDialogFragment with its PublishViewModel, an
 * ErrorToaster and an ErrorAlerter; unlike the view model injectors, there is no initialize step.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;

public final class GalleryMyItemMoreDialogFragmentMembersInjector {
  public static void injectViewModel(GalleryMyItemMoreDialogFragment instance,
      PublishViewModel viewModel) {
    instance.publishViewModel = viewModel;
  }

  public static void injectToaster(GalleryMyItemMoreDialogFragment instance,
      ErrorToaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectAlerter(GalleryMyItemMoreDialogFragment instance, ErrorAlerter alerter) {
    // The alerter is stored in the field alertDialogHelper.
    instance.alertDialogHelper = alerter;
  }
}
