/*
 * Static setters that write dependencies straight into fields of a FreeOrUnlimitedHomeFragment,
 * one field per method. They do no checks, so any value passed, including null, is stored as is,
 * and the calls can run in any order.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.bumptech.glide.RequestManager;

public final class FreeOrUnlimitedHomeFragmentInjector {
  public static void injectMainViewModel(FreeOrUnlimitedHomeFragment instance, MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }

  public static void injectSubscribeViewModel(FreeOrUnlimitedHomeFragment instance, SubscribeViewModel subscribeViewModel) {
    instance.subscribeViewModel = subscribeViewModel;
  }

  public static void injectRequestManager(FreeOrUnlimitedHomeFragment instance,
      RequestManager requestManager) {
    // The Glide RequestManager is stored in the field named glideManager.
    instance.glideManager = requestManager;
  }

  public static void injectBillingClient(FreeOrUnlimitedHomeFragment instance,
      PurchaseManager billingClient) {
    // The PurchaseManager argument is named billingClient and is stored in the field of that name.
    instance.billingClient = billingClient;
  }

  public static void injectGifBitmapLoader(FreeOrUnlimitedHomeFragment instance,
      GifBitmapLoader gifBitmapLoader) {
    instance.gifBitmapLoader = gifBitmapLoader;
  }
}
