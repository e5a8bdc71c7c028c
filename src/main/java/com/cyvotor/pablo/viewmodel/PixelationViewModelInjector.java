/*
 * Sets a PixelationViewModel's pixelationManager field; injectMembers calls reset, and
 * PixelationViewModelFactory calls it after the setter.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.pixelation.PixelationLastUse;

public final class PixelationViewModelInjector {

  public static void injectRepository(PixelationViewModel instance,
      PixelationLastUse pixelationManager) {
    instance.pixelationManager = pixelationManager;
  }

  public static void injectMembers(PixelationViewModel instance) {
    instance.reset();
  }
}
