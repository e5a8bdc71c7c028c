package com.cyvotor.pablo.presentation.subscribe;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

/**
 * Sets the fields of SubscribeFreeTrialDialogFragment directly. Those fields are not private, so
 * this class has to stay in the same package as the fragment.
 */
public final class SubscribeFreeTrialDialogFragmentInjector {
  public static void injectViewModel(SubscribeFreeTrialDialogFragment instance, SubscribeViewModel viewModel) {
    instance.viewModel = viewModel;
  }


  /**
   * The event logger goes into the field named analytics. The parameter name does not match the
   * field it fills.
   */
  public static void injectRepository(SubscribeFreeTrialDialogFragment instance, EventLogger repository) {
    instance.analytics = repository;
  }


  /**
   * Hands the Glide request manager to the fragment's glideRequests field.
   */
  public static void injectRequestManager(SubscribeFreeTrialDialogFragment instance, RequestManager requestManager) {
    instance.glideRequests = requestManager;
  }
}
