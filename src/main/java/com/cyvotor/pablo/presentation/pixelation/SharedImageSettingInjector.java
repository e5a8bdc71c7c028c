/*
 * Fills four fields of a SharedImageSettingDialogFragment, the list and publish view models, an
 * error alerter and a toaster, by direct assignment, one static method per field. The methods are
 * independent and overwrite the field each time; nothing here checks that all four ran.
 */
package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;

public final class SharedImageSettingInjector {
  public static void injectListViewModel(SharedImageSettingDialogFragment instance,
      PixelationListViewModel pixelationListViewModel) {
    instance.pixelationListViewModel = pixelationListViewModel;
  }

  public static void injectPublishViewModel(SharedImageSettingDialogFragment instance,
      PublishViewModel publishViewModel) {
    instance.publishViewModel = publishViewModel;
  }

  public static void injectHelper(SharedImageSettingDialogFragment instance,
      ErrorAlerter helper) {
    instance.helper = helper;
  }

  public static void injectToaster(SharedImageSettingDialogFragment instance,
      ErrorToaster toaster) {
    instance.toaster = toaster;
  }
}
