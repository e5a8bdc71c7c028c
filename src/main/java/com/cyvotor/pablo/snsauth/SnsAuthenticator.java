package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.reactivex.x;

/**
 * One login provider. Outcomes arrive on the result and error streams, not as a return value from
 * login.
 */
public interface SnsAuthenticator {
    void login(Fragment fragment);
    com.e.b.d<SnsAuthResult> getResults();
    com.e.b.d<Throwable> getErrors();

    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void logout();
    x<Boolean> logoutAsync();

    io.reactivex.l<Boolean> isLoggedIn();
}
