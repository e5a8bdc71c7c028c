/*
 * Login response body; UserRepository saves its user token as the auth token.
 */
package com.cyvotor.pablo.api.user;

import io.realm.internal.Keep;

@Keep
public class Login {

    String userToken;

    public String getUserToken() {
        return userToken;
    }
}
