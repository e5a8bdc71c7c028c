package com.cyvotor.pablo.api.user;

import android.text.TextUtils;

public enum LoginType {
    LOGOUT(""),
    FACEBOOK(""),
    KAKAO(""),
    LINE(""),
    WECHAT("");

    public static final com.c.a.a.f.a_2<LoginType> CONVERTER = new com.c.a.a.f.a_2<LoginType>() {

        @Override
        public LoginType a(String raw) {
            for (LoginType x : LoginType.values()) {
                if (TextUtils.equals(x.getValue(), raw)) return x;
            }
            return LOGOUT;
        }

        @Override
        public String a(LoginType x) {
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

    public static LoginType fromValue(String raw) {
        for (LoginType x : LoginType.values()) {
            if (TextUtils.equals(x.getValue(), raw)) return x;

        }

        return LOGOUT;
    }
}
