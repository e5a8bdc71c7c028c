/*
 * Supplies the login type and sns id that UserRepository.login sends to the server.
 */
package com.cyvotor.pablo.api.user;

public interface LoginCredentials {
    LoginType getLoginType();

    String getSnsId();
}
