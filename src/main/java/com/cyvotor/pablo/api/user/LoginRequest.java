/*
 * Request body for login and logout, where snsType holds LoginType.getValue() and snsId is the id
 * the caller passed.
 */
package com.cyvotor.pablo.api.user;

import io.realm.internal.Keep;

@Keep
class LoginRequest {
    String snsType;
    String snsId;

    public LoginRequest(String snsType, String snsId) {
        this.snsType = snsType;
        this.snsId = snsId;
    }
}
