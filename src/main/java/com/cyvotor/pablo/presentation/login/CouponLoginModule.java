/*
 * Builds two coupon-login dependencies from a Fragment: a sign-in launcher bound to its host
 * activity, and a LoginViewModel held in the fragment's own ViewModelStore.
 */
package com.cyvotor.pablo.presentation.login;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CouponLoginModule {
    static SnsAuthLauncher provideSnsAuth(Fragment fragment) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return new SnsAuthLauncher(fragment.requireActivity());
    }

    static LoginViewModel provideLoginViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(LoginViewModel.class);
    }
}
