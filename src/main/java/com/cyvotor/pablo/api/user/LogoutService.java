/*
 * Provider-side sign-out that runs after the server logout; its Boolean result goes to
 * clearSession.
 */
package com.cyvotor.pablo.api.user;

import io.reactivex.Single;

public interface LogoutService {
    Single<Boolean> logout(LoginType loginType);
}
