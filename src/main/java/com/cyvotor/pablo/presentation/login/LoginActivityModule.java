/*
 * Obtains LoginViewModel from the activity's ViewModelStore, so every caller using that activity
 * and class shares one instance.
 */
package com.cyvotor.pablo.presentation.login;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class LoginActivityModule {
    static LoginViewModel provideViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(LoginViewModel.class);
    }
}
