/*
 * Static setters that write a PixelationViewModel, an ImportViewModel and a SubscribeViewModel
 * straight into a PixelationFragment's fields. Each sets one field with no checks, so call order
 * does not matter.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class PixelationFragmentInjector {
  public static void injectPixelationViewModel(PixelationFragment instance,
      PixelationViewModel pixelationViewModel) {
    instance.pixelationViewModel = pixelationViewModel;
  }

  public static void injectImportViewModel(PixelationFragment instance,
      ImportViewModel importViewModel) {
    instance.importViewModel = importViewModel;
  }

  public static void injectSubscribeViewModel(PixelationFragment instance,
      SubscribeViewModel subscribeViewModel) {
    instance.subscribeViewModel = subscribeViewModel;
  }
}
