package com.cyvotor.pablo.api.user;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

import io.reactivex.p;
import io.reactivex.r;

public class LoginStore {
    private LoginPrefs loginPrefs;
    private TokenValidator tokenValidator;

    public LoginStore(Context context, TokenValidator tokenValidator) {
        loginPrefs = new LoginPrefs(context);
        this.tokenValidator = tokenValidator;
    }

    public void save(LoginType loginType, String snsId, String token) {
        loginPrefs.userTokenPref().a(snsId);
        loginPrefs.authTokenPref().a(token);
        loginPrefs.loginTypePref().a(loginType);
    }


    public void saveAuthToken(String authToken) {
        loginPrefs.authTokenPref().a(authToken);
    }

    public r<LoginType> observeLoginType() {
        return loginPrefs.loginTypePref().c();
    }

    public r<String> observeUserToken() {
        return loginPrefs.userTokenPref().c();
    }


    private p<Boolean> validate(LoginType loginType) {
        return tokenValidator.isTokenValid(loginType);
    }

    public r<Boolean> isLoggedIn() {
        return observeLoginType()
                .c(this::validate)
                .g();
    }

    public String getAuthToken() {
        return loginPrefs.authTokenPref().a();
    }

    public void clear() {
        loginPrefs.userTokenPref().b();
        loginPrefs.loginTypePref().b();
    }

    private static class LoginPrefs {

        private h prefs;

        public LoginPrefs(Context context) {
            prefs = h.a(context.getSharedPreferences(
                    "login", Context.MODE_PRIVATE));
        }

        public f<String> authTokenPref() {
            return prefs.a("authToken", "");
        }

        public f<String> userTokenPref() {
            return prefs.a("", "");
        }

        public f<LoginType> loginTypePref() {
            return prefs.a("", LoginType.LOGOUT, LoginType.CONVERTER);
        }


    }
}
