/*
 * Writes a Glide RequestManager directly into a HomeBannerFragment's requestManager field.
 */
package com.cyvotor.pablo.fragment;




import com.bumptech.glide.RequestManager;
public final class HomeBannerFragmentInjector {
  public static void injectRequestManager(HomeBannerFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
