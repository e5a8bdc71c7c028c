package com.cyvotor.pablo.api.user;

import io.reactivex.l;

public interface TokenValidator {
    l<Boolean> isTokenValid(LoginType loginType);
}
