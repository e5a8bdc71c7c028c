/*
 * Static setters that each write one collaborator straight into a field of a
 * Pixel3dRenderFragment, so its view models and purchase handler can be filled in from outside
 * after it is constructed. Nothing is checked: each call overwrites the field with whatever is
 * passed, including null, and the setters work in any order.
 */
package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class Pixel3dFragmentInjector {

  public static void setPixel3dViewModel(Pixel3dRenderFragment instance, Pixel3dViewModel pixel3dViewModel) {
    instance.viewModel = pixel3dViewModel;
  }

  public static void setPixel3dReplayViewModel(Pixel3dRenderFragment instance, Pixel3dReplayViewModel pixel3dReplayViewModel) {
    instance.replayViewModel = pixel3dReplayViewModel;
  }

  public static void setSubscribeViewModel(Pixel3dRenderFragment instance, SubscribeViewModel subscribeViewModel) {
    instance.subscribeViewModel = subscribeViewModel;
  }

  public static void setPurchaseInduceViewModel(Pixel3dRenderFragment instance, PurchaseInduceViewModel purchaseInduceViewModel) {
    instance.purchaseInduceViewModel = purchaseInduceViewModel;
  }

  public static void setPurchaseInduceHandler(Pixel3dRenderFragment instance, PurchaseInduceHandler purchaseInduceHandler) {
    instance.purchaseInduceHandler = purchaseInduceHandler;
  }
}
