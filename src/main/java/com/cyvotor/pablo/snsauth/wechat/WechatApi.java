package com.cyvotor.pablo.snsauth.wechat;

import io.reactivex.x;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * grant_type is fixed inside each path string, so callers pass only the remaining values. Only the
 * refresh path lacks a leading slash.
 */
public interface WechatApi {

    // get refresh token (fresh)
    @f(a = "sns/oauth2/refresh_token?grant_type=refresh_token")
    x<AccessToken> refreshAccessToken(@t(a = "appid") String appId,
                                      @t(a = "refresh_token") String refreshToken);

    // get access token
    @f(a = "/sns/oauth2/access_token?grant_type=authorization_code")
    x<AccessToken> fetchAccessToken(@t(a = "appid") String appId,
                                    @t(a = "secret") String secret,
                                    @t(a = "code") String code);

    // userinfo
    @f(a = "/sns/userinfo")
    x<UserInfo> fetchUserInfo(@t(a = "access_token") String accessToken,
                              @t(a = "openid") String openid);
}
