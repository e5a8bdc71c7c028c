/*
 * Sets a LoginActivity's viewModel field from the given instance.
 */
package com.cyvotor.pablo.presentation.login;

public final class LoginActivityInjector {
    public static void injectViewModel(LoginActivity instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
