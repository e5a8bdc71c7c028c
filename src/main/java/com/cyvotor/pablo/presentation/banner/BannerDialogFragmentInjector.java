/*
 * Sets BannerDialogFragment's package-private requestManager and viewModel fields. viewModel has
 * to be in place before onAttach calls publishBannerId.
 */
package com.cyvotor.pablo.presentation.banner;

import com.bumptech.glide.RequestManager;

public final class BannerDialogFragmentInjector {
  public static void injectRequestManager(BannerDialogFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectViewModel(BannerDialogFragment instance, BannerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
