/*
 * Static setters that write ProductInfoFragment's viewModel and requestManager fields directly, so
 * those fields cannot be private.
 */
package com.cyvotor.pablo.presentation.product;

import com.bumptech.glide.RequestManager;

public final class ProductInfoFragmentInjector {
    public static void injectViewModel(ProductInfoFragment instance, ProductViewModel viewModel) {
      instance.viewModel = viewModel;
  }
    public static void injectRequestManager(ProductInfoFragment instance, RequestManager requestManager) {
      instance.requestManager = requestManager;
  }
}
