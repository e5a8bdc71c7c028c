/*
 * Retrofit endpoints for login, user info and logout, all sent as POST with caller-supplied
 * headers and returned as RxJava Single results; logout returns an untyped Response.
 */
package com.cyvotor.pablo.api.user;

import com.cyvotor.pablo.api.Response;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface UserApi {

    @POST("api/user/login")
    Single<Response<Login>> login(@retrofit2.http.Body LoginRequest login, @HeaderMap Map<String, String> headers);

    @POST("api/user/info")
    Single<Response<UserInfoResponse>> fetchUserInfo(@HeaderMap Map<String, String> headers);

    @POST("api/user/logout")
    Single<Response> logout(@retrofit2.http.Body LoginRequest login, @HeaderMap Map<String, String> headers);
}
