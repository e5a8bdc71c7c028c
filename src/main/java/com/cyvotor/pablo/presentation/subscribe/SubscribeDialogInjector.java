/*
 * Assigns a view model and a Glide request manager directly to the fields of a given
 * SubscribeDialogFragment; each method sets exactly one field.
 */
package com.cyvotor.pablo.presentation.subscribe;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class SubscribeDialogInjector {

    public static void injectViewModel(SubscribeDialogFragment dialog, SubscribeViewModel vm) {
      dialog.viewModel = vm;
    }

    public static void injectGlideRequests(SubscribeDialogFragment dialog, RequestManager rm) {
        dialog.requestManager = rm;
    }
}
