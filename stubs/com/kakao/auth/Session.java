// Stand-in for the Kakao SDK (not served): Session. No KakaoTalk app is reachable, so open() fails unless a test has set an account with UserManagement.setTestUser; the session then opens with it.
package com.kakao.auth;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accessToken;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Ignores the auth type and fragment and launches no login screen; callbacks run synchronously
     * on the caller's thread before open returns, whereas the SDK reports the outcome later.
     */
    public void open(AuthType authType, Fragment fragment) {
        boolean signedIn = UserManagement.getInstance().hasTestUser();
        List<ISessionCallback> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(callbacks);
            accessToken = signedIn ? "local-" + System.currentTimeMillis() : null;
        }
        for (ISessionCallback callback : listeners) {
            if (signedIn) {
                callback.onSessionOpened();
            } else {
                callback.onSessionOpenFailed(new KakaoException(KakaoException.ErrorType.AUTHORIZATION_FAILED,
                        "KakaoTalk is not available"));
            }
        }
    }

    /**
     * Always false, so a login result passed here is never consumed, unlike the SDK, which returns
     * true for its own request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public synchronized boolean isOpened() {
        return accessToken != null;
    }

    public synchronized boolean isOpenable() {
        return accessToken != null;
    }

    public void refreshAccessToken(AccessTokenCallback callback) {
        String token;
        synchronized (this) {
            token = accessToken;
        }
        if (token != null) {
            callback.onAccessTokenReceived(new AccessToken(token));
        } else {
            callback.onAccessTokenFailure(new ErrorResult(-5, "no refresh token"));
        }
    }

    public synchronized void close() {
        accessToken = null;
    }
}
