package com.cyvotor.pablo.presentation.login;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;

public final class LoginViewModelInjector {
    public static void injectUserService(LoginViewModel instance, UserRepository userService) {
        instance.authApi = userService;
    }

    public static void injectUserRepository(LoginViewModel instance, LoginStore userRepository) {
        instance.userInfoApi = userRepository;
    }

    /**
     * Starts loading the login state. It must run after injectUserRepository, since loadUser reads
     * userInfoApi.
     */
    public static void initialize(LoginViewModel instance) {
        instance.loadUser();
    }
}
