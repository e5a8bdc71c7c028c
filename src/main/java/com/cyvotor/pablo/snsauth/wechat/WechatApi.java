/*
 * Retrofit interface for three WeChat OAuth calls: exchange a code for a token, refresh it, and
 * load the user profile. Each returns an RxJava Single that emits one parsed body or an error.
 */
package com.cyvotor.pablo.snsauth.wechat;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The refresh path has no leading slash, so Retrofit resolves it against the base URL's path; the
 * other two resolve from the host root.
 */
public interface WechatApi {

    // get refresh token (fresh)
    @GET("sns/oauth2/refresh_token?grant_type=refresh_token")
    Single<AccessToken> refreshAccessToken(@Query("appid") String appId,
                                      @Query("refresh_token") String refreshToken);

    // get access token
    @GET("/sns/oauth2/access_token?grant_type=authorization_code")
    Single<AccessToken> fetchAccessToken(@Query("appid") String appId,
                                    @Query("secret") String secret,
                                    @Query("code") String code);

    // userinfo
    @GET("/sns/userinfo")
    Single<UserInfo> fetchUserInfo(@Query("access_token") String accessToken,
                              @Query("openid") String openid);
}
