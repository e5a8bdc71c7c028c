// Stand-in for the Kakao SDK (not served): MeResponseCallback.
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback {
    public abstract void onSuccess(UserProfile result);

    public void onFailure(ErrorResult errorResult) {
    }
}
