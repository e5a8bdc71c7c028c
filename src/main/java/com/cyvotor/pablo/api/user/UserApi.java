package com.cyvotor.pablo.api.user;

import com.cyvotor.pablo.api.Response;

import io.reactivex.x;

import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;

public interface UserApi {

    @o(a = "api/user/login")
    x<Response<Login>> login(@retrofit2.b.a_2 LoginRequest login, @j Map<String, String> headers);

    @o(a = "api/user/info")
    x<Response<UserInfoResponse>> fetchUserInfo(@j Map<String, String> headers);

    @o(a = "api/user/logout")
    x<Response> logout(@retrofit2.b.a_2 LoginRequest login, @j Map<String, String> headers);
}
