/*
 * Static setters that place the Glide request manager, the tutorial view model and the error
 * toaster into the splash fragment's package-visible fields; the tutorial view model must be set
 * before onActivityCreated, where the fragment first uses it.
 */
package com.cyvotor.pablo.presentation.tutorial;

import com.cyvotor.pablo.error.ErrorToaster;
import com.bumptech.glide.RequestManager;

public final class SplashDialogFragmentInjector {
    public static void injectRequestManager(SplashDialogFragment instance, RequestManager requestManager) {
        instance.requestManager = requestManager;
    }

    public static void injectTutorialViewModel(SplashDialogFragment instance, TutorialViewModel tutorialViewModel) {
        instance.tutorialViewModel = tutorialViewModel;
    }

    public static void injectErrorToaster(SplashDialogFragment instance, ErrorToaster errorToaster) {
        instance.errorToaster = errorToaster;
    }
}
