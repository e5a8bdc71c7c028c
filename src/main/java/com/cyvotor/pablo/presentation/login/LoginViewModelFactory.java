package com.cyvotor.pablo.presentation.login;

import android.app.Application;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a new LoginViewModel. A shared instance is only obtained through
 * ViewModelProviders.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userServiceProvider;
    private final Provider<LoginStore> userRepositoryProvider;

    public LoginViewModelFactory(Provider<Application> applicationProvider,
                                 Provider<UserRepository> userServiceProvider, Provider<LoginStore> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userServiceProvider = userServiceProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public LoginViewModel get() {
        // The order matters: both fields must be injected before initialize, because loadUser
        // dereferences userInfoApi. Calling initialize first throws a NullPointerException.
        LoginViewModel instance = new LoginViewModel(applicationProvider.get());
        LoginViewModelInjector.injectUserService(instance, userServiceProvider.get());
        LoginViewModelInjector.injectUserRepository(instance, userRepositoryProvider.get());
        LoginViewModelInjector.initialize(instance);
        return instance;
    }

    public static LoginViewModelFactory create(Provider<Application> applicationProvider,
                                               Provider<UserRepository> userServiceProvider, Provider<LoginStore> userRepositoryProvider) {
        return new LoginViewModelFactory(applicationProvider, userServiceProvider, userRepositoryProvider);
    }
}
