/*
 * Static setters that assign a ShareListFragment's view model, Glide RequestManager, error toaster
 * and GIF frame loader fields, one dependency per method. They only assign, so their call order
 * does not matter, and no value is checked for null.
 */
package com.cyvotor.pablo.presentation.publish;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

public final class ShareListFragmentInjector {

  public static void injectViewModel(
      ShareListFragment instance, PublishViewModel publishViewModel) {
    instance.publishViewModel = publishViewModel;
  }

  public static void injectGlideManager(ShareListFragment instance, RequestManager glideManager) {
    instance.glideManager = glideManager;
  }

  public static void injectToaster(
      ShareListFragment instance, ErrorToaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectGifFrameLoader(
      ShareListFragment instance, GifFrameLoader gifFrameLoader) {
    instance.gifFrameLoader = gifFrameLoader;
  }
}
