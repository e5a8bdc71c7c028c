/*
 * Static setters that write a view model, a Glide request manager and an event logger straight
 * into package-visible fields of the second subscribe dialog fragment; none validates its
 * argument.
 */
package com.cyvotor.pablo.presentation.subscribe;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class SubscribeV2DialogFragmentInjector {
  public static void injectViewModel(SubscribeV2DialogFragment instance, SubscribeViewModel viewModel) {
    // The view model lands in the field subscribeViewModel.
    instance.subscribeViewModel = viewModel;
  }


  public static void injectRequestManager(SubscribeV2DialogFragment instance, RequestManager requestManager) {
    instance.glideRequests = requestManager;
  }


  public static void injectTracker(SubscribeV2DialogFragment instance, EventLogger tracker) {
    instance.tracker = tracker;
  }
}
