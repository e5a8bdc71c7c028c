/*
 * Keeps one shared instance: newInstance creates it on the first call and afterwards only
 * overwrites its code, so every reference returned sees the latest code.
 */
package com.cyvotor.pablo.presentation.setting;

import android.support.annotation.Keep;

@Keep
public class CouponNumberInput {
    @Keep
    String code = null;

    private static CouponNumberInput numInput = null;

    public void setCode(String code) {
        this.code = code;
    }

    public static CouponNumberInput newInstance(String code) {
        if (numInput == null) {
            numInput = new CouponNumberInput();
            numInput.setCode(code);
        } else
            numInput.setCode(code);

        return numInput;
    }
}
