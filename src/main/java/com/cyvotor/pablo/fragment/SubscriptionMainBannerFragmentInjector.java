/*
 * Static setters that store a Glide RequestManager in a SubscriptionMainBannerFragment's
 * glideManager field and a GifBitmapLoader in its gifBitmapLoader field, without checks.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.model.GifBitmapLoader;
import com.bumptech.glide.RequestManager;

public final class SubscriptionMainBannerFragmentInjector {
  public static void injectRequestManager(SubscriptionMainBannerFragment instance,
      RequestManager requestManager) {
    instance.glideManager = requestManager;
  }

  public static void injectGifBitmapLoader(SubscriptionMainBannerFragment instance,
      GifBitmapLoader gifBitmapLoader) {
    instance.gifBitmapLoader = gifBitmapLoader;
  }
}
