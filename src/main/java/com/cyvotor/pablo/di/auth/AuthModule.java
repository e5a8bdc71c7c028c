package com.cyvotor.pablo.di.auth;

import android.content.Context;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.snsauth.SnsAuthManager;

import io.reactivex.Maybe;

/**
 * Provides the SNS auth manager and the login store built on it.
 */
public class AuthModule {

    /* package */  static SnsAuthManager provideSnsAuth(Context context){
        // init before use
        SnsAuthManager.init(context);
        // getInstance is called only after init has run on this context, so callers receive an
        // initialised instance.
        return SnsAuthManager.getInstance();
    }

    /* package */ static LoginStore provideUserApi(Context context, SnsAuthManager snsAuthManager){
        // Authentication is deferred: LoginStore calls this lambda with a LoginType, and only then
        // does the manager switch to that provider.
        return new LoginStore(context, type -> authenticate(snsAuthManager, type));
    }

    private static Maybe authenticate(
        SnsAuthManager auth,
        LoginType type
    ) {
        // Each login request switches the shared manager to the provider for the requested type.
        return auth.switchProvider(type)
            .isLoggedIn();
    }

}
