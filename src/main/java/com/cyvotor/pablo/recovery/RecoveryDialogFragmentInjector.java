/*
 * Assigns the fragment's package-private requestManager and viewModel from outside the class.
 * viewModel must be set before the fragment's onActivityCreated.
 */
package com.cyvotor.pablo.recovery;

import com.bumptech.glide.RequestManager;

public final class RecoveryDialogFragmentInjector {

  public static void injectRequestManager(RecoveryDialogFragment target,
      RequestManager requestManager) {
    target.requestManager = requestManager;
  }

  public static void injectViewModel(RecoveryDialogFragment target, RecoveryViewModel viewModel) {
    target.viewModel = viewModel;
  }
}
