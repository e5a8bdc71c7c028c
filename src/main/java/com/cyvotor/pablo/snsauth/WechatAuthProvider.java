package com.cyvotor.pablo.snsauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.snsauth.wechat.AccessToken;
import com.cyvotor.pablo.snsauth.wechat.UserInfo;
import com.cyvotor.pablo.snsauth.wechat.WechatApi;
import com.cyvotor.pablo.wxapi.WXEntryActivity;

import io.reactivex.w;
import io.reactivex.x;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.m;

/**
 * Login runs through the WeChat SDK and the WXEntryActivity callback, not onActivityResult. Tokens
 * persist in the "wechat_login" preferences, so they outlive this instance.
 */
class WechatAuthProvider implements SnsAuthenticator {

  private com.e.b.d<SnsAuthResult> successSubject = com.e.b.c.a();

  @Override public com.e.b.d<SnsAuthResult> getSuccessSubject() {
    return successSubject;
  }

  private com.e.b.d<Throwable> errorSubject = com.e.b.c.a();
  private WechatTokenStore tokenStore;

  private WechatApi wechatApi;

  private String appId;
  private String appSecret;

  /**
   * Missing strings read as "", and missing times read as -1. Since -1 is never greater than the
   * current time, checkTokenExpiry treats a missing expiry as expired.
   */
  private static class WechatTokenStore {
    protected final com.c.a.a.h preferences;

    WechatTokenStore(Context context) {
      preferences =
          com.c.a.a.h.a(context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE));
    }

    com.c.a.a.f<String> getAccessToken() {
      return preferences.a(STORE_KEY_ACCESS_TOKEN, "");
    }

    com.c.a.a.f<String> getRefreshToken() {
      return preferences.a(STORE_KEY_REFRESH_TOKEN, "");
    }

    com.c.a.a.f<Long> getExpirationTime() {
      return preferences.a(STORE_KEY_ACCESS_TOKEN_EXPIRATION_TIME_MILLIS, -1L);
    }

    com.c.a.a.f<Long> getExpiresIn() {
      return preferences.a(STORE_KEY_ACCESS_TOKEN_EXPIRES_IN_MILLIS, -1L);
    }

    /**
     * Clears all four keys; called on logout and when a refresh fails.
     */
    void clearAll() {
      getAccessToken().b();
      getRefreshToken().b();
      getExpirationTime().b();
      getExpiresIn().b();
    }
  }

  WechatAuthProvider(Context context) {
    this.appId = context.getString(R.string.wechat_app_id);
    this.appSecret = context.getString(R.string.wechat_app_secret);
    this.tokenStore = new WechatTokenStore(context);

    // init Retrofit interface
    okhttp3.w.a_2 builder = new okhttp3.w.a_2();
    // Each of the three timeouts is 30000 ms, which is 30 s.
    builder.b(30000, TimeUnit.MILLISECONDS);
    builder.c(30000, TimeUnit.MILLISECONDS);
    builder.a(30000, TimeUnit.MILLISECONDS);

    wechatApi = new m.a_2().a(builder.a())
        .a("https://api.weixin.qq.com")
        .a(retrofit2.a.a.a_2.a())
        .a(retrofit2.adapter.rxjava2.g.b())
        .a()
        .a(WechatApi.class);
  }

  @Override public com.e.b.d<Throwable> getErrorSubject() {
    return errorSubject;
  }

  @Override public void login(Fragment fragment) {
    // The callback is registered before the request is sent, so the response has a handler.
    WXEntryActivity.setCallback(new com.g.a.a.f.c() {
      @Override public void a(com.g.a.a.b.b_2 baseResp) {
        // Only responses of this auth type are handled; any other type is dropped.
        if (baseResp instanceof com.g.a.a.d.c.b_2) {
          com.g.a.a.d.c.b_2 인증Response = (com.g.a.a.d.c.b_2) baseResp;

          // Code 0 runs the chain auth code to token to user info, -2 is reported as a cancel, and
          // any other code becomes an error carrying the code and message.
          if (baseResp.a == 0) {
            // fetchAccessTokenByCode stores the tokens before fetchUserInfo runs, so a user-info
            // failure still leaves the tokens saved.
            io.reactivex.l.a(인증Response)
                .b(response -> fetchAccessTokenByCode(appId, appSecret, response.e))
                .b(tokenResponse -> fetchUserInfo(tokenResponse.getAccess_token(),
                    tokenResponse.getOpenid()))
                .e(userInfo -> toResult(userInfo))
                .a(result -> emitResult(result), error -> emitError(error));
          } else if (baseResp.a == -2) {
            if (successSubject.b()) {
              successSubject.accept(SnsAuthResult.createCanceled(LoginType.WECHAT));
            }
          } else {
            if (errorSubject.b()) {
              errorSubject.accept(new SnsLoginErrorException(LoginType.WECHAT,
                  "[Step : SendAuth] code: " + baseResp.a + " message : " + baseResp.b));
            }
          }
        }
      }

      // snsId is the unionid, not the openid, and email is "" here, where LINE passes null.
      private SnsAuthResult toResult(UserInfo userInfo) {
        return SnsAuthResult.createSuccess(LoginType.WECHAT, userInfo.getUnionid(),
            userInfo.getHeadimgurl(), "", userInfo.getNickname(), toGender(userInfo.getSex()));
      }

      private void emitResult(SnsAuthResult result) {
        if (successSubject.b()) {
          successSubject.accept(result);
        }
      }

      private void emitError(Throwable error) {
        if (errorSubject.b()) {
          errorSubject.accept(new SnsLoginErrorException(LoginType.WECHAT, error));
        }
      }

      @Override public void a(com.g.a.a.b.a_2 baseReq) {
      }
    });

    com.g.a.a.f.b_2 api = com.g.a.a.f.e.a(fragment.getContext(), appId, true);
    // add appId
    api.a(appId);

    com.g.a.a.d.c.a_2 authRequest = new com.g.a.a.d.c.a_2();
    authRequest.c = "snsapi_userinfo";
    authRequest.d = "wit";

    api.a(authRequest);
  }

  @Override public void handleActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override public io.reactivex.l<Boolean> isLoggedIn() {
    return io.reactivex.l.b(() -> isLoggedInImpl()).b(false).b(scheduler).a(scheduler);
  }

  @Override public void logout() {

  }

  // Valid or refreshable token, otherwise refresh it and check again.
  private Boolean isLoggedInImpl() {
    return checkTokenExpiry().a(isValid -> {
      if (isValid) {
        return io.reactivex.l.a(true);
      }

      return refreshStoredToken().a(refreshed -> checkTokenExpiry());
    }).b();
  }

  /**
   * A single-thread executor, so isLoggedIn checks run one at a time on one thread.
   */
  private w scheduler = io.reactivex.i.a_2.a(Executors.newSingleThreadExecutor());

  private static final String STORE_KEY_ACCESS_TOKEN = "accessToken";

  private static final String STORE_KEY_REFRESH_TOKEN = "refreshToken";

  private static final String STORE_KEY_ACCESS_TOKEN_EXPIRES_IN_MILLIS =
      "expiresInMillis";

  private static final String STORE_KEY_ACCESS_TOKEN_EXPIRATION_TIME_MILLIS =
      "estimatedExpirationTimeMillis";

  /**
   * True while the stored expiry is in the future. After that, it is true only if a refresh token
   * is stored and tokenExpired from the second source is false.
   */
  private io.reactivex.l<Boolean> checkTokenExpiry() {
    return tokenStore.getExpirationTime()
        .c()
        .h()
        .e(expirationTime -> expirationTime > System.currentTimeMillis())
        .b(isValid -> {
          if (isValid) {
            return io.reactivex.l.a(true);
          }

          return io.reactivex.l.a(tokenStore.getRefreshToken().c().h(),
              com.d.a.a.a.a.b_2.a().d(),
              (refreshToken, tokenExpired) -> !TextUtils.isEmpty(refreshToken)
                  && !tokenExpired);
        });
  }

  private io.reactivex.l<Boolean> refreshStoredToken() {
    return tokenStore.getRefreshToken()
        .c()
        .h()
        .b(refreshToken -> requestAccessToken(refreshToken));
  }

  /**
   * 1 maps to MALE, 2 to FEMALE, and any other value to UNDEFINED.
   */
  private Gender toGender(int sex) {
    Gender gender = Gender.UNDEFINED;
    if (sex == 1) {
      gender = Gender.MALE;
    } else if (sex == 2) {
      gender = Gender.FEMALE;
    }

    return gender;
  }

  private io.reactivex.l<Boolean> requestAccessToken(String refreshToken) {

    // With no stored refresh token there is nothing to refresh, so this answers false without a
    // network call.
    if (TextUtils.isEmpty(refreshToken)) {
      return io.reactivex.l.a(false);
    }

    return wechatApi.refreshAccessToken(appId, refreshToken)
        .c(response -> {
          // A nonzero errcode wipes every stored token, so the next expiry check finds -1 and an
          // empty refresh token and reports false.
          boolean success = response.getErrcode() == 0;
          if (success) {
            storeToken(response);
          } else {
            tokenStore.clearAll();
          }
          return success;
        })
        .d();
  }

  @Override public x<Boolean> logoutAsync() {

    return x.b(() -> {
      // Logout only clears the local tokens; no request is sent.
      tokenStore.clearAll();

      return true;
    }).b(io.reactivex.i.a_2.b());
  }

  private io.reactivex.l<AccessToken> fetchAccessTokenByCode(String appId, String appSecret,
      String authCode) {

    return wechatApi.fetchAccessToken(appId, appSecret, authCode)
        .a(response -> {
          // A nonzero errcode becomes an error naming the AccessToken step, so that response never
          // reaches storeToken.
          if (response.getErrcode() == 0) {
            return x.a(response);
          } else {
            return x.a(
                new SnsLoginErrorException(LoginType.WECHAT,
                    "[Step : AccessToken] code : "
                        + response.getErrcode()
                        + " message : "
                        + response.getErrmsg()));
          }
        })
        .b(response -> {
          storeToken(response);
        })
        .d();
  }

  private void storeToken(AccessToken response) {
    tokenStore.getAccessToken().a(response.getAccess_token());
    tokenStore.getRefreshToken().a(response.getRefresh_token());

    // Multiplied by 1000 into milliseconds: 7200 becomes 7,200,000.
    long tokenExpiresInMillis = response.getExpires_in() * 1000L;
    tokenStore.getExpiresIn().a(tokenExpiresInMillis);

    // Expiry is estimated from the local clock at the moment of storing, for example now +
    // 7,200,000 ms.
    long estimatedExpirationTimeMillis =
        System.currentTimeMillis() + tokenExpiresInMillis;
    tokenStore.getExpirationTime().a(estimatedExpirationTimeMillis);
  }

  private io.reactivex.l<UserInfo> fetchUserInfo(String accessToken, String openId) {

    return wechatApi.fetchUserInfo(accessToken, openId)
        .a(response -> {
          if (response.getErrcode() == 0) {
            return x.a(response);
          } else {
            return x.a(
                new SnsLoginErrorException(LoginType.WECHAT, "[Step : UserInfo] code: "
                    + response.getErrcode()
                    + " message : "
                    + response.getErrmsg()));
          }
        })
        .d();
  }
}
