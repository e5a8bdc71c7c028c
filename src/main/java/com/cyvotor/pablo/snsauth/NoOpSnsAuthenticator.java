/*
 * SnsAuthenticator that authenticates nothing. It always reports logged out, logoutAsync emits
 * true at once, and login only writes a verbose log.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.Single;

class NoOpSnsAuthenticator implements SnsAuthenticator {
    private static final String TAG = "NoOpSnsAuthenticator";

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void logout() {

    }

    @Override
    public Single<Boolean> logoutAsync() {
        return Single.just(true);
    }

    @Override
    public Maybe<Boolean> isLoggedIn() {
        return Maybe.just(false);
    }

    @Override
    public void login(Fragment fragment) {
        // login has no effect beyond this verbose log entry.
        Log.v(TAG, "발생하면 안됨");
    }

    @Override
    public Relay<SnsAuthResult> getResults() {
        // Returns a new relay on each call and never publishes anything, so subscribers never
        // receive a value.
        return PublishRelay.create();
    }

    @Override
    public Relay<Throwable> getErrors() {
        return PublishRelay.create();
    }


}
