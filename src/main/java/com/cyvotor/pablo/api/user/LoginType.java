/*
 * Login providers, each carrying a string value that is used in requests and, through CONVERTER,
 * in stored preferences.
 */
package com.cyvotor.pablo.api.user;

import android.text.TextUtils;

public enum LoginType {
    LOGOUT(""),
    FACEBOOK(""),
    KAKAO(""),
    LINE(""),
    WECHAT("");

    public static final com.f2prateek.rx.preferences2.Preference.Converter<LoginType> CONVERTER = new com.f2prateek.rx.preferences2.Preference.Converter<LoginType>() {

        @Override
        public LoginType deserialize(String raw) {
            // Returns the first constant, in declaration order, whose value equals raw; null or an
            // unmatched value maps to LOGOUT.
            for (LoginType x : LoginType.values()) {
                if (TextUtils.equals(x.getValue(), raw)) return x;
            }
            return LOGOUT;
        }

        @Override
        public String serialize(LoginType x) {
            return x.getValue();
        }
    };

    String value;

    LoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Same lookup as CONVERTER.deserialize, for callers outside preferences.
     */
    public static LoginType fromValue(String raw) {
        for (LoginType x : LoginType.values()) {
            if (TextUtils.equals(x.getValue(), raw)) return x;

        }

        return LOGOUT;
    }
}
