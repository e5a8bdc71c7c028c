/*
 * Gives the settings screen the stored nickname and profile image path, which it observes and
 * writes through UserPreferences, and the profile upload, which goes through ProfileUploader.
 */
package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.api.profile.ProfileUploadResponse;
import com.cyvotor.pablo.api.user.UserPreferences;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;

public class SettingRepository {

  UserPreferences userPreferences;
  private ProfileUploader profileUploader;

  public SettingRepository(UserPreferences userPreferences, ProfileUploader profileUploader) {
    this.userPreferences = userPreferences;
    this.profileUploader = profileUploader;
  }

  public Observable<String> getNickName() {
    return userPreferences.observeNickName();
  }

  public Observable<String> getProfileImagePath() {
    return userPreferences.observeProfileImagePath();
  }

  public void setNickName(String nickName) {
    userPreferences.setNickName(nickName);
  }

  public void setProfileImagePath(String profileImagePath) {
    userPreferences.setProfileImagePath(profileImagePath);
  }

  /**
   * retry(1) resubscribes once after an error, so a failed upload is sent at most twice. The retry
   * reuses the parts and headers built in the single uploadProfile call, and the map step passes
   * each response through unchanged.
   */
  public Maybe<ProfileUploadResponse> updateProfile(String nickName, File imageFile) {
    return profileUploader.uploadProfile(nickName, imageFile)
        .retry(1L).map(response -> unwrapResponse(response));
  }

  private static ProfileUploadResponse unwrapResponse(final ProfileUploadResponse response) {
        return response;
  }
}
