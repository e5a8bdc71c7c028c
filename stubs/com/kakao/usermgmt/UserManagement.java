// Stand-in for the Kakao SDK (not served): UserManagement answers on the main thread with the account a test set through setTestUser, else with a failure.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UserProfile testUser;

    public static UserManagement getInstance() {
        return instance;
    }

    /**
     * Test hook: the account the stand-in signs in with; null removes it.
     */
    public synchronized void setTestUser(UserProfile profile) {
        testUser = profile;
    }

    public synchronized boolean hasTestUser() {
        return testUser != null;
    }

    public void requestMe(MeResponseCallback callback) {
        boolean opened = Session.getCurrentSession().isOpened();
        UserProfile profile;
        synchronized (this) {
            profile = opened ? testUser : null;
        }
        final UserProfile me = profile;
        mainHandler.post(() -> {
            if (me != null) {
                callback.onSuccess(me);
            } else {
                callback.onFailure(new ErrorResult(-401, "session is closed"));
            }
        });
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        mainHandler.post(callback::onCompleteLogout);
    }
}
