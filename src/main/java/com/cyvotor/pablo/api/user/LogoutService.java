package com.cyvotor.pablo.api.user;

import io.reactivex.x;

public interface LogoutService {
    x<Boolean> logout(LoginType loginType);
}
