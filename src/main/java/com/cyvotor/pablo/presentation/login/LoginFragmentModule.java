/*
 * Provides LoginFragment's sign-in launcher and view model, both taken from the host activity via
 * requireActivity, which throws IllegalStateException if the fragment is detached.
 */
package com.cyvotor.pablo.presentation.login;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class LoginFragmentModule {

    static SnsAuthLauncher provideSnsAuth(Fragment fragment) {
        return new SnsAuthLauncher(fragment.requireActivity());
    }

    static LoginViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        // Asking the activity's store instead of the fragment's means this fragment shares the
        // LoginViewModel held for its host activity with any other caller using that activity.
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(LoginViewModel.class);
    }
}
