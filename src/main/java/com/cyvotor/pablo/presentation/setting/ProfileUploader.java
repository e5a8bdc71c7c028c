/*
 * Builds the multipart parts for a profile update and picks the ProfileService call based on
 * whether an image file was given. The returned Maybe subscribes on the io scheduler, so the
 * request runs off the calling thread.
 */
package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.profile.ProfileUploadResponse;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileUploader {

  private static final String TAG = "ProfileUploader";
  private ProfileService service;
  private RequestHeaders headerProvider;

  public ProfileUploader(ProfileService service, RequestHeaders headerProvider) {
    this.service = service;
    this.headerProvider = headerProvider;
  }

  public Maybe<ProfileUploadResponse> uploadProfile(String nickName, File file) {
    MultipartBody.Part nickNamePart = MultipartBody.Part.createFormData("nickName", nickName);

    // With no file, only the nickname part is sent. In both branches the headers are read from the
    // provider when this method runs, not when the Maybe is subscribed.
    if (file == null) {
      return service.postProfile(headerProvider.getHeaders(), nickNamePart)
          .subscribeOn(Schedulers.io());
    }

    RequestBody requestFile =
        RequestBody.create(MediaType.parse("multipart/from-data"), file);

    MultipartBody.Part profileImagePart = MultipartBody.Part.createFormData("file", nickName + " profileImage", requestFile);

    return service.postProfileWithImage(headerProvider.getHeaders(), nickNamePart, profileImagePart)
        .subscribeOn(Schedulers.io());
  }

}
