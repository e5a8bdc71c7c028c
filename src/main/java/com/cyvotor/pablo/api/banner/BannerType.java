/*
 * Lists five banner kinds, each holding a fixed integer code from 1 to 5, read through getCode.
 */
package com.cyvotor.pablo.api.banner;

public enum  BannerType {
    MAIN_TOP(1),
    POPUP(2),
    BODY(3),
    SUBSCRIPTION(4),
    HOME_FLOATING(5);

    int code;

    BannerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
