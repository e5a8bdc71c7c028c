/*
 * Supplies LoginFragment's view model: get() pulls the fragment and ViewModelFactory from their
 * providers and calls LoginFragmentModule.provideViewModel, which looks the model up in the host
 * activity's store. A fragment therefore gets the instance its activity already holds when one
 * exists.
 */
package com.cyvotor.pablo.presentation.login;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginFragmentViewModelFactory implements Factory<LoginViewModel> {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> factoryProvider;

    public LoginFragmentViewModelFactory(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> factoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public LoginViewModel get() {
        return provideViewModel(fragmentProvider.get(), factoryProvider.get());
    }

    public static LoginViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        // Null from the module throws NullPointerException.
        return Preconditions.checkNotNull(LoginFragmentModule.provideViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
