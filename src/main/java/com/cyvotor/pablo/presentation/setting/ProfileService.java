/*
 * Declares the two multipart POST calls to the "uProfile" endpoint that the uploader chooses
 * between. One sends only the nickname part and the other adds an image part, and callers pass the
 * request headers on each call.
 */
package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.api.profile.ProfileUploadResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ProfileService {

  @Multipart
  @POST("uProfile")
  io.reactivex.Maybe<ProfileUploadResponse> postProfile(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part profileJsonData);

  @Multipart
  @POST("uProfile")
  io.reactivex.Maybe<ProfileUploadResponse> postProfileWithImage(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part profileJsonData, @Part
      MultipartBody.Part profileImageFile);

}
