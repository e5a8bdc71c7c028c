/*
 * Supplies LoginFragment's SnsAuthLauncher: each get() reads the fragment from its provider and
 * builds a fresh launcher through LoginFragmentModule.provideSnsAuth.
 */
package com.cyvotor.pablo.presentation.login;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginFragmentSnsAuthFactory implements Factory<SnsAuthLauncher> {
    private Provider<Fragment> fragmentProvider;

    public LoginFragmentSnsAuthFactory(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public SnsAuthLauncher get() {
        return provideSnsAuth(fragmentProvider.get());
    }

    public static SnsAuthLauncher provideSnsAuth(Fragment fragment) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(LoginFragmentModule.provideSnsAuth(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
