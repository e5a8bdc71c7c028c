package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

/**
 * Writes straight into CouponLoginFragment fields, so those fields must stay non-private and in
 * this package.
 */
public final class CouponLoginFragmentInjector {
    public static void injectViewModel(CouponLoginFragment instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    /**
     * The ErrorToaster goes into the toaster field, whatever the parameter name suggests.
     */
    public static void injectNavigator(CouponLoginFragment instance, ErrorToaster navigator) {
        instance.toaster = navigator;
    }

    public static void injectSnsAuthManager(CouponLoginFragment instance, SnsAuthLauncher snsAuthManager) {
        instance.snsAuthManager = snsAuthManager;
    }
}
