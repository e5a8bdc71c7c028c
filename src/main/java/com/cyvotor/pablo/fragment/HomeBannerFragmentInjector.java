package com.cyvotor.pablo.fragment;

/**
 * Assigns requestManager to the fragment's field as given, with no null check.
 */
public final class HomeBannerFragmentInjector {
  public static void injectRequestManager(HomeBannerFragment instance,
      com.bumptech.glide.l requestManager) {
    instance.requestManager = requestManager;
  }
}
