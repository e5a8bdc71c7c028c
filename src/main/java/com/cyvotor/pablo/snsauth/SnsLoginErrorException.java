/*
 * Checked exception that tags a social-login failure with its provider. getMessage prefixes
 * "[SnsType :", the type and "]" to the message, which for the Throwable constructor is the
 * cause's toString.
 */
package com.cyvotor.pablo.snsauth;

import com.cyvotor.pablo.api.user.LoginType;

public class SnsLoginErrorException extends Exception {
    private LoginType snsType;

    public SnsLoginErrorException(LoginType type, String message) {
        super(message);
        snsType = type;
    }

    public SnsLoginErrorException(LoginType type, Throwable throwable) {
        super(throwable);
        snsType = type;
    }

    @Override
    public String getMessage() {
        return "[SnsType :" + snsType + "]" + super.getMessage();
    }
}
