package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;

public final class LoginViewModelInjector {
    public static void injectAuthApi(LoginViewModel instance, UserRepository authApi) {
        instance.authApi = authApi;
    }

    public static void injectLoginStore(LoginViewModel instance, LoginStore loginStore) {
        instance.loginStore = loginStore;
    }

    /**
     * Starts loading the login state. It must run after injectLoginStore, since loadUser reads
     * loginStore.
     */
    public static void initialize(LoginViewModel instance) {
        instance.loadUser();
    }
}
