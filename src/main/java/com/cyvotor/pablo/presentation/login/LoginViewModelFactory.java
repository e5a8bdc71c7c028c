/*
 * Builds a fresh LoginViewModel on each get(): it constructs one with the Application, fills
 * authApi and loginStore through LoginViewModelInjector, then calls initialize, which starts
 * loadUser. Nothing is cached here, so two calls give two models with two separate subscriptions.
 */
package com.cyvotor.pablo.presentation.login;

import android.app.Application;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    /**
     * Providers are stored and only read inside get(), so each model receives whatever the
     * providers yield at that moment.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<LoginStore> loginStoreProvider;

    public LoginViewModelFactory(Provider<Application> applicationProvider,
                                 Provider<UserRepository> userRepositoryProvider, Provider<LoginStore> loginStoreProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.loginStoreProvider = loginStoreProvider;
    }

    @Override
    public LoginViewModel get() {
        // The order matters: both fields must be injected before initialize, because loadUser
        // dereferences loginStore. Calling initialize first throws a NullPointerException.
        LoginViewModel instance = new LoginViewModel(applicationProvider.get());
        LoginViewModelInjector.injectAuthApi(instance, userRepositoryProvider.get());
        LoginViewModelInjector.injectLoginStore(instance, loginStoreProvider.get());
        LoginViewModelInjector.initialize(instance);
        return instance;
    }

    /**
     * Static shortcut equal to calling the constructor with the same three providers.
     */
    public static LoginViewModelFactory create(Provider<Application> applicationProvider,
                                               Provider<UserRepository> userRepositoryProvider, Provider<LoginStore> loginStoreProvider) {
        return new LoginViewModelFactory(applicationProvider, userRepositoryProvider, loginStoreProvider);
    }
}
