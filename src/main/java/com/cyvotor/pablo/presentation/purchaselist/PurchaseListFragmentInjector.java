/*
 * Static setters for the fragment's package-visible viewModel and requestManager fields; both must
 * run before the fragment reaches onActivityCreated.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import com.bumptech.glide.RequestManager;

public final class PurchaseListFragmentInjector {

  public static void injectViewModel(PurchaseListFragment fragment, PurchaseListViewModel viewModel) {
    fragment.viewModel = viewModel;
  }

  public static void injectRequestManager(PurchaseListFragment fragment,
      RequestManager requestManager) {
    fragment.requestManager = requestManager;
  }
}
