package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.api.profile.ProfileUploadResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.b.j;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;

/**
 * Both calls post to the same "uProfile" path and differ only in whether the image part is added.
 */
public interface ProfileService {

  @l
  @o(a = "uProfile")
  io.reactivex.l<ProfileUploadResponse> postProfile(@j Map<String, String> headers, @q MultipartBody.Part profileJsonData);

  @l
  @o(a = "uProfile")
  io.reactivex.l<ProfileUploadResponse> postProfileWithImage(@j Map<String, String> headers, @q MultipartBody.Part profileJsonData, @q
      MultipartBody.Part profileImageFile);

}
