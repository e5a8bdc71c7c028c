/*
 * Common contract for social-login providers. login starts the flow from a fragment, outcomes
 * arrive on the results and errors relays, and the host must forward activity results through
 * handleActivityResult.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.Single;

public interface SnsAuthenticator {
    void login(Fragment fragment);
    Relay<SnsAuthResult> getResults();
    Relay<Throwable> getErrors();

    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void logout();
    Single<Boolean> logoutAsync();

    Maybe<Boolean> isLoggedIn();
}
