package com.cyvotor.pablo.api.user;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

import io.reactivex.r;

public class UserPreferences {

    private UserInfoPrefs userInfoPrefs;

    public UserPreferences(Context context) {
        userInfoPrefs = new UserInfoPrefs(context);
    }

    public r<String> observeNickName() {
        return userInfoPrefs.nickNamePref()
                .c();
    }

    public void setNickName(String nickName) {
        userInfoPrefs.nickNamePref().a(nickName);
    }

    public r<String> observeProfileImagePath() {
        return userInfoPrefs.profileImagePathPref()
                .c();
    }

    public void setProfileImagePath(String profileImagePath) {
        userInfoPrefs.profileImagePathPref().a(profileImagePath);
    }

    public r<Integer> observeLikeCount() {
        return userInfoPrefs.likeCountPref().c();
    }

    public r<Integer> observeTotalSharedCount() {
        return userInfoPrefs.totalSharedCountPref().c();
    }

    public r<Integer> observeUserSeq() {
        return userInfoPrefs.userSeqPref().c();
    }

    public void setLikeCount(int likeCount) {
        userInfoPrefs.likeCountPref().a(likeCount);
    }

    public void setTotalSharedCount(int totalSharedCount) {
        userInfoPrefs.totalSharedCountPref().a(totalSharedCount);
    }

    public void incrementLikeCount() {
        userInfoPrefs.likeCountPref().a(userInfoPrefs.likeCountPref().a() + 1);
    }

    public void decrementLikeCount() {
        userInfoPrefs.likeCountPref().a(userInfoPrefs.likeCountPref().a() - 1);
    }

    public void incrementTotalSharedCount() {
        userInfoPrefs.totalSharedCountPref().a(userInfoPrefs.totalSharedCountPref().a() + 1);
    }

    public void decrementTotalSharedCount() {
        userInfoPrefs.totalSharedCountPref().a(userInfoPrefs.totalSharedCountPref().a() - 1);
    }

    public int getUserSeq() {
        return userInfoPrefs.userSeqPref().a();
    }

    public void setUserSeq(int userSeq) {
        userInfoPrefs.userSeqPref().a(userSeq);
    }

    public f<Boolean> getNeedProfileSetting() {
        return userInfoPrefs.needProfileSettingPref();
    }

    public f<Long> getUnlimitedPreviewShown() {
        return userInfoPrefs.unlimitedPreviewShownPref();
    }

    public f<Boolean> getVerifiedUser() {
        return userInfoPrefs.verifiedUserPref();
    }

    private static class UserInfoPrefs {
        private h prefs;

        public UserInfoPrefs(Context context) {
            prefs = h.a(context.getSharedPreferences(
                    "userInfo", Context.MODE_PRIVATE));
        }

        public f<Integer> likeCountPref() {
            return prefs.a("likeCount", 0);
        }

        public f<Integer> totalSharedCountPref() {
            return prefs.a("totalSharedCount", 0);
        }

        public f<Integer> userSeqPref() {
            return prefs.a("userSeq", -1);
        }

        public f<String> nickNamePref() {
            return prefs.a("nickName", "");
        }

        public f<String> profileImagePathPref() {
            return prefs.a("profileImagePath", "");
        }

        public f<Boolean> needProfileSettingPref() {
            return prefs.a("needProfileSetting", true);
        }

        public f<Long> unlimitedPreviewShownPref() {
            return prefs.a("unlimitedPreviewShown", 0L);
        }

        public f<Boolean> verifiedUserPref() {
            return prefs.a("verifiedUser", false);
        }
    }
}
