/*
 * Supplies the coupon screen's LoginViewModel: get() reads the fragment and the ViewModelFactory
 * from their providers and passes both to CouponLoginModule.provideLoginViewModel. Because that
 * asks the fragment's ViewModelStore, repeated calls for the same fragment return the stored
 * instance rather than a new one.
 */
package com.cyvotor.pablo.presentation.login;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponLoginViewModelFactory implements Factory<LoginViewModel> {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> factoryProvider;

    public CouponLoginViewModelFactory(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public LoginViewModel get() {
        return provideViewModel(fragmentProvider.get(), factoryProvider.get());
    }

    public static LoginViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        // A null result fails fast with a NullPointerException naming the rule.
        return Preconditions.checkNotNull(CouponLoginModule.provideLoginViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
