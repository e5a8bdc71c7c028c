/*
 * Supplies the activity's LoginViewModel: get() takes the activity and ViewModelFactory from their
 * providers and hands them to LoginActivityModule.provideViewModel, which reuses any model that
 * activity already holds.
 */
package com.cyvotor.pablo.presentation.login;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginActivityViewModelFactory implements Factory<LoginViewModel> {
    private Provider<FragmentActivity> activityProvider;
    private Provider<ViewModelFactory> factoryProvider;

    public LoginActivityViewModelFactory(Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> factoryProvider) {
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public LoginViewModel get() {
        // Providers are read on each call, not in the constructor, so the activity current at
        // injection time is the one used.
        return provideViewModel(activityProvider.get(), factoryProvider.get());
    }

    public static LoginViewModel provideViewModel(FragmentActivity activity, ViewModelFactory factory) {
        // A null module result throws NullPointerException with this message.
        return Preconditions.checkNotNull(LoginActivityModule.provideViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
