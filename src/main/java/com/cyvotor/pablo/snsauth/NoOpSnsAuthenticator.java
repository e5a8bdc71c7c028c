package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import io.reactivex.x;

/**
 * Does nothing for login, logout or activity results. login only logs, since it is not expected to
 * be called.
 */
class NoOpSnsAuthenticator implements SnsAuthenticator {
    private static final String TAG = "c";

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void logout() {

    }

    @Override
    public x<Boolean> logoutAsync() {
        return x.a(true);
    }

    @Override
    public io.reactivex.l<Boolean> isLoggedIn() {
        return io.reactivex.l.a(false);
    }

    @Override
    public void login(Fragment fragment) {
        Log.v(TAG, "발생하면 안됨");
    }

    @Override
    public com.e.b.d<SnsAuthResult> getResults() {
        return com.e.b.c.a();
    }

    @Override
    public com.e.b.d<Throwable> getErrors() {
        return com.e.b.c.a();
    }


}
