/*
 * Static setters that copy a view model, an event logger and a Glide request manager into
 * package-visible fields of the free-trial subscribe dialog fragment; each assigns one field and
 * checks nothing.
 */
package com.cyvotor.pablo.presentation.subscribe;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class SubscribeFreeTrialDialogFragmentInjector {
  public static void injectViewModel(SubscribeFreeTrialDialogFragment instance, SubscribeViewModel viewModel) {
    instance.viewModel = viewModel;
  }


  public static void injectAnalytics(SubscribeFreeTrialDialogFragment instance, EventLogger analytics) {
    instance.analytics = analytics;
  }


  public static void injectRequestManager(SubscribeFreeTrialDialogFragment instance, RequestManager requestManager) {
    // The request manager is stored in the field named glideRequests.
    instance.glideRequests = requestManager;
  }
}
