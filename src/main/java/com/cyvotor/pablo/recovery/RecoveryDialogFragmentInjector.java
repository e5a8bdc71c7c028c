package com.cyvotor.pablo.recovery;

import com.bumptech.glide.l;

/**
 * The view model must be set before onActivityCreated observes it.
 */
public final class RecoveryDialogFragmentInjector {

  public static void injectRequestManager(RecoveryDialogFragment target,
      l requestManager) {
    target.requestManager = requestManager;
  }

  public static void injectViewModel(RecoveryDialogFragment target, RecoveryViewModel viewModel) {
    target.viewModel = viewModel;
  }
}
