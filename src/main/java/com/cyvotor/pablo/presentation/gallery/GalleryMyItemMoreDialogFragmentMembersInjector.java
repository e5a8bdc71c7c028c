package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;

/**
 * The parameter names differ from the fields they set: analytics, an ErrorToaster, fills
 * dialogFactory, and router, an ErrorAlerter, fills alertDialogHelper.
 */
public final class GalleryMyItemMoreDialogFragmentMembersInjector {
  public static void injectViewModel(GalleryMyItemMoreDialogFragment instance,
      PublishViewModel viewModel) {
    instance.publishViewModel = viewModel;
  }

  public static void injectAnalytics(GalleryMyItemMoreDialogFragment instance,
      ErrorToaster analytics) {
    instance.dialogFactory = analytics;
  }

  public static void injectRouter(GalleryMyItemMoreDialogFragment instance, ErrorAlerter router) {
    instance.alertDialogHelper = router;
  }
}
