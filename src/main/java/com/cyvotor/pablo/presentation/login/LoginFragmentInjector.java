/*
 * Writes a LoginFragment's view model, sign-in launcher and error toaster fields through static
 * setters; each setter overwrites whatever the field held before.
 */
package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

public final class LoginFragmentInjector {
    public static void injectViewModel(LoginFragment instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectSnsAuthManager(LoginFragment instance, SnsAuthLauncher snsAuthManager) {
        instance.snsAuthManager = snsAuthManager;
    }

    public static void injectToaster(LoginFragment instance, ErrorToaster toaster) {
        instance.toaster = toaster;
    }
}
