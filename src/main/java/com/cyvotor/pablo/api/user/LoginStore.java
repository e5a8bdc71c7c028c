/*
 * Persists login state in the "login" shared preferences and exposes it as Rx observables. save
 * writes the sns id, the server token and the login type. clear removes the sns id and the login
 * type but keeps the auth token. isLoggedIn runs each emitted login type through the
 * TokenValidator.
 */
package com.cyvotor.pablo.api.user;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;

public class LoginStore {
    private LoginPrefs loginPrefs;
    private TokenValidator tokenValidator;

    public LoginStore(Context context, TokenValidator tokenValidator) {
        loginPrefs = new LoginPrefs(context);
        this.tokenValidator = tokenValidator;
    }

    public void save(LoginType loginType, String snsId, String token) {
        // The sns id goes into the user-token preference, which UserRepository.logout reads back
        // as the sns id, and the server token goes into the auth-token preference.
        loginPrefs.userTokenPref().set(snsId);
        loginPrefs.authTokenPref().set(token);
        loginPrefs.loginTypePref().set(loginType);
    }


    public void saveAuthToken(String authToken) {
        loginPrefs.authTokenPref().set(authToken);
    }

    public Observable<LoginType> observeLoginType() {
        return loginPrefs.loginTypePref().asObservable();
    }

    public Observable<String> observeUserToken() {
        return loginPrefs.userTokenPref().asObservable();
    }


    private MaybeSource<Boolean> validate(LoginType loginType) {
        return tokenValidator.isTokenValid(loginType);
    }

    public Observable<Boolean> isLoggedIn() {
        return observeLoginType()
                .flatMapMaybe(this::validate)
                .distinctUntilChanged();
    }

    public String getAuthToken() {
        return loginPrefs.authTokenPref().get();
    }

    public void clear() {
        loginPrefs.userTokenPref().delete();
        loginPrefs.loginTypePref().delete();
    }

    private static class LoginPrefs {

        private RxSharedPreferences prefs;

        public LoginPrefs(Context context) {
            prefs = RxSharedPreferences.create(context.getSharedPreferences(
                    "login", Context.MODE_PRIVATE));
        }

        public Preference<String> authTokenPref() {
            return prefs.getString("authToken", "");
        }

        public Preference<String> userTokenPref() {
            return prefs.getString("", "");
        }

        public Preference<LoginType> loginTypePref() {
            return prefs.getObject("", LoginType.LOGOUT, LoginType.CONVERTER);
        }


    }
}
