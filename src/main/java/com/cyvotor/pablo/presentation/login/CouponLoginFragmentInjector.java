/*
 * Assigns the view model, error toaster and social sign-in launcher straight into a
 * CouponLoginFragment's fields, one static setter per field, so the fragment must already exist
 * before any of them run.
 */
package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

public final class CouponLoginFragmentInjector {
    public static void injectViewModel(CouponLoginFragment instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectToaster(CouponLoginFragment instance, ErrorToaster toaster) {
        instance.toaster = toaster;
    }

    public static void injectSnsAuthManager(CouponLoginFragment instance, SnsAuthLauncher snsAuthManager) {
        instance.snsAuthManager = snsAuthManager;
    }
}
