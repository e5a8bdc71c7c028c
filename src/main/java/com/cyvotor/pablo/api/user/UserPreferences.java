/*
 * Keeps the signed-in user's profile and counters in the "userInfo" shared preferences. It offers
 * setters, increment and decrement helpers, Rx observables and raw Preference handles. Each call
 * builds a fresh Preference wrapper over the same key, so values live only in the stored
 * preferences and every observer of a key sees each write.
 */
package com.cyvotor.pablo.api.user;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.Observable;

public class UserPreferences {

    private UserInfoPrefs userInfoPrefs;

    public UserPreferences(Context context) {
        userInfoPrefs = new UserInfoPrefs(context);
    }

    /**
     * Emits the current nickname on subscribe and again after each setNickName.
     */
    public Observable<String> observeNickName() {
        return userInfoPrefs.nickNamePref()
                .asObservable();
    }

    public void setNickName(String nickName) {
        userInfoPrefs.nickNamePref().set(nickName);
    }

    public Observable<String> observeProfileImagePath() {
        return userInfoPrefs.profileImagePathPref()
                .asObservable();
    }

    public void setProfileImagePath(String profileImagePath) {
        userInfoPrefs.profileImagePathPref().set(profileImagePath);
    }

    public Observable<Integer> observeLikeCount() {
        return userInfoPrefs.likeCountPref().asObservable();
    }

    public Observable<Integer> observeTotalSharedCount() {
        return userInfoPrefs.totalSharedCountPref().asObservable();
    }

    public Observable<Integer> observeUserSeq() {
        return userInfoPrefs.userSeqPref().asObservable();
    }

    public void setLikeCount(int likeCount) {
        userInfoPrefs.likeCountPref().set(likeCount);
    }

    public void setTotalSharedCount(int totalSharedCount) {
        userInfoPrefs.totalSharedCountPref().set(totalSharedCount);
    }

    public void incrementLikeCount() {
        // Reads the stored value and writes it back plus one, so a stored 3 becomes 4, and with
        // nothing stored it starts from the default 0.
        userInfoPrefs.likeCountPref().set(userInfoPrefs.likeCountPref().get() + 1);
    }

    public void decrementLikeCount() {
        // Writes the stored value minus one, so a stored 0 becomes -1.
        userInfoPrefs.likeCountPref().set(userInfoPrefs.likeCountPref().get() - 1);
    }

    public void incrementTotalSharedCount() {
        userInfoPrefs.totalSharedCountPref().set(userInfoPrefs.totalSharedCountPref().get() + 1);
    }

    public void decrementTotalSharedCount() {
        userInfoPrefs.totalSharedCountPref().set(userInfoPrefs.totalSharedCountPref().get() - 1);
    }

    public int getUserSeq() {
        // Returns -1 when no sequence number has been stored.
        return userInfoPrefs.userSeqPref().get();
    }

    public void setUserSeq(int userSeq) {
        userInfoPrefs.userSeqPref().set(userSeq);
    }

    /**
     * Hands out the Preference itself, so callers can read, write or observe the flag directly; it
     * defaults to true.
     */
    public Preference<Boolean> getNeedProfileSetting() {
        return userInfoPrefs.needProfileSettingPref();
    }

    /**
     * Stored long that stays 0 until a caller sets it.
     */
    public Preference<Long> getUnlimitedPreviewShown() {
        return userInfoPrefs.unlimitedPreviewShownPref();
    }

    /**
     * Defaults to false until set.
     */
    public Preference<Boolean> getVerifiedUser() {
        return userInfoPrefs.verifiedUserPref();
    }

    /**
     * Defines the keys and defaults for each stored value; RxSharedPreferences returns the default
     * when a key is absent.
     */
    private static class UserInfoPrefs {
        private RxSharedPreferences prefs;

        public UserInfoPrefs(Context context) {
            prefs = RxSharedPreferences.create(context.getSharedPreferences(
                    "userInfo", Context.MODE_PRIVATE));
        }

        public Preference<Integer> likeCountPref() {
            return prefs.getInteger("likeCount", 0);
        }

        public Preference<Integer> totalSharedCountPref() {
            return prefs.getInteger("totalSharedCount", 0);
        }

        public Preference<Integer> userSeqPref() {
            return prefs.getInteger("userSeq", -1);
        }

        public Preference<String> nickNamePref() {
            return prefs.getString("nickName", "");
        }

        public Preference<String> profileImagePathPref() {
            return prefs.getString("profileImagePath", "");
        }

        public Preference<Boolean> needProfileSettingPref() {
            return prefs.getBoolean("needProfileSetting", true);
        }

        public Preference<Long> unlimitedPreviewShownPref() {
            return prefs.getLong("unlimitedPreviewShown", 0L);
        }

        public Preference<Boolean> verifiedUserPref() {
            return prefs.getBoolean("verifiedUser", false);
        }
    }
}
