/*
 * Kept data holder that carries one integer code, set when it is constructed.
 */
package com.cyvotor.pablo.presentation.setting;

import io.realm.internal.Keep;

@Keep
public class ProfileResponse {
    int code= 0;

    public ProfileResponse(int code) {
        this.code=code;
    }
}
