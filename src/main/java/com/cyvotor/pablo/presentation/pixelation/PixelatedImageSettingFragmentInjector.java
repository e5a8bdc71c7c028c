/*
 * Static setters that assign injected dependencies straight into package-visible fields of
 * PixelatedImageSettingDialogFragment, one field per call, with no null checks.
 */
package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;

/**
 * Dagger field setters.
 */
public final class PixelatedImageSettingFragmentInjector {
  /**
   * The view model is written to the field named pixelationViewModel.
   */
  public static void injectPixelationListViewModel(PixelatedImageSettingDialogFragment instance,
      PixelationListViewModel pixelationListViewModel) {
    instance.pixelationViewModel = pixelationListViewModel;
  }

  public static void injectPublishViewModel(PixelatedImageSettingDialogFragment instance,
      PublishViewModel publishViewModel) {
    instance.publishViewModel = publishViewModel;
  }

  /**
   * Despite the method name, the ErrorAlerter goes into the alerter field.
   */
  public static void injectHelper(PixelatedImageSettingDialogFragment instance,
      ErrorAlerter alerter) {
    instance.alerter = alerter;
  }

  public static void injectToaster(PixelatedImageSettingDialogFragment instance,
      ErrorToaster toaster) {
    instance.toaster = toaster;
  }
}
