/*
 * Static setters that assign each injected dependency directly to a package-visible field of
 * PixelationAndShareFragment. They can be called in any order, since each one touches only its own
 * field.
 */
package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;

public final class PixelationAndShareFragmentInjector {
  /**
   * The RequestManager lands in the field requestManager.
   */
  public static void injectGlide(PixelationAndShareFragment instance, com.bumptech.glide.RequestManager glide) {
    instance.requestManager = glide;
  }

  /**
   * The view model is stored in listViewModel.
   */
  public static void injectPixelationListViewModel(PixelationAndShareFragment instance,
      PixelationListViewModel pixelationListViewModel) {
    instance.listViewModel = pixelationListViewModel;
  }

  public static void injectPublishViewModel(PixelationAndShareFragment instance,
      PublishViewModel publishViewModel) {
    instance.publishViewModel = publishViewModel;
  }

  public static void injectImportViewModel(PixelationAndShareFragment instance,
      ImportViewModel importViewModel) {
    instance.importViewModel = importViewModel;
  }

  public static void injectSettingViewModel(PixelationAndShareFragment instance,
      SettingViewModel settingViewModel) { instance.settingViewModel = settingViewModel;
  }
}
