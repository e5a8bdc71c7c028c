/*
 * Puts the fragment's three injected dependencies straight into its package-visible fields. Each
 * call only assigns the field, and all three must run before onActivityCreated uses them.
 */
package com.cyvotor.pablo.presentation.store;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.GifBitmapLoader;

public final class StoreFragment_MembersInjector {
  public static void injectViewModel(StoreFragment instance, StoreViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectRequestManager(StoreFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectImageLoader(StoreFragment instance, GifBitmapLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
