/*
 * Token check for a login type; LoginStore.isLoggedIn skips empty answers.
 */
package com.cyvotor.pablo.api.user;

import io.reactivex.Maybe;

public interface TokenValidator {
    Maybe<Boolean> isTokenValid(LoginType loginType);
}
