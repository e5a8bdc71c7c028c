package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

public final class LoginFragmentInjector {
    public static void injectViewModel(LoginFragment instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    /**
     * Despite its name, this sets snsAuthManager. The toaster is set by injectToaster.
     */
    public static void injectNavigator(LoginFragment instance, SnsAuthLauncher navigator) {
        instance.snsAuthManager = navigator;
    }

    public static void injectToaster(LoginFragment instance, ErrorToaster toaster) {
        instance.toaster = toaster;
    }
}
