/*
 * Signs users in with WeChat and keeps the resulting tokens in shared preferences. login registers
 * a callback with WXEntryActivity and sends an authorization request through the WeChat SDK. When
 * the callback receives a code, the code is exchanged for an access token, the token is stored,
 * the user's info is fetched and a success result is emitted. isLoggedIn reads the stored expiry
 * and can refresh with the stored refresh token, while logoutAsync clears the store. Results and
 * errors go out on two relays and are skipped when a relay has no observers.
 */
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
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class WechatAuthProvider implements SnsAuthenticator {

  private Relay<SnsAuthResult> successSubject = PublishRelay.create();

  @Override public Relay<SnsAuthResult> getResults() {
    return successSubject;
  }

  private Relay<Throwable> errorSubject = PublishRelay.create();
  private WechatTokenStore tokenStore;

  private WechatApi wechatApi;

  private String appId;
  private String appSecret;

  /**
   * Wraps the wechat_login preferences. Missing entries read as an empty string for tokens and -1
   * for times, so an empty store looks expired and has nothing to refresh.
   */
  private static class WechatTokenStore {
    protected final RxSharedPreferences preferences;

    WechatTokenStore(Context context) {
      preferences =
          RxSharedPreferences.create(context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE));
    }

    Preference<String> getAccessToken() {
      return preferences.getString(STORE_KEY_ACCESS_TOKEN, "");
    }

    Preference<String> getRefreshToken() {
      return preferences.getString(STORE_KEY_REFRESH_TOKEN, "");
    }

    Preference<Long> getExpirationTime() {
      return preferences.getLong(STORE_KEY_ACCESS_TOKEN_EXPIRATION_TIME_MILLIS, -1L);
    }

    Preference<Long> getExpiresIn() {
      return preferences.getLong(STORE_KEY_ACCESS_TOKEN_EXPIRES_IN_MILLIS, -1L);
    }

    /**
     * Used when a refresh fails and on logout, so the next check starts from the empty defaults.
     */
    void clearAll() {
      getAccessToken().delete();
      getRefreshToken().delete();
      getExpirationTime().delete();
      getExpiresIn().delete();
    }
  }

  WechatAuthProvider(Context context) {
    this.appId = context.getString(R.string.wechat_app_id);
    this.appSecret = context.getString(R.string.wechat_app_secret);
    this.tokenStore = new WechatTokenStore(context);

    // init Retrofit interface
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Read, write and connect timeouts of 30 seconds each for calls to the WeChat API.
    builder.readTimeout(30000, TimeUnit.MILLISECONDS);
    builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
    builder.connectTimeout(30000, TimeUnit.MILLISECONDS);

    // createAsync makes the returned Singles run on OkHttp's own threads, so the chains here add
    // no subscribeOn.
    wechatApi = new Retrofit.Builder().client(builder.build())
        .baseUrl("https://api.weixin.qq.com")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
        .build()
        .create(WechatApi.class);
  }

  @Override public Relay<Throwable> getErrors() {
    return errorSubject;
  }

  @Override public void login(Fragment fragment) {
    // The callback is installed before the request is sent, because the SDK's answer comes back
    // through WXEntryActivity rather than onActivityResult.
    WXEntryActivity.setCallback(new IWXAPIEventHandler() {
      @Override public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
          SendAuth.Resp 인증Response = (SendAuth.Resp) baseResp;

          // Code 0 starts the token and profile chain, and a failure at any step ends in
          // emitError.
          if (baseResp.errCode == 0) {
            Maybe.just(인증Response)
                .flatMap(response -> fetchAccessTokenByCode(appId, appSecret, response.code))
                .flatMap(tokenResponse -> fetchUserInfo(tokenResponse.getAccess_token(),
                    tokenResponse.getOpenid()))
                .map(userInfo -> toResult(userInfo))
                .subscribe(result -> emitResult(result), error -> emitError(error));
          } else if (baseResp.errCode == -2) {
            // An errCode of -2 is reported as a canceled result on the success relay.
            if (successSubject.hasObservers()) {
              successSubject.accept(SnsAuthResult.createCanceled(LoginType.WECHAT));
            }
          } else {
            // Any other code becomes an error tagged with the SendAuth step, carrying the SDK's
            // code and message.
            if (errorSubject.hasObservers()) {
              errorSubject.accept(new SnsLoginErrorException(LoginType.WECHAT,
                  "[Step : SendAuth] code: " + baseResp.errCode + " message : " + baseResp.errStr));
            }
          }
        }
      }

      // snsId is the union id, email is an empty string, and sex goes through toGender.
      private SnsAuthResult toResult(UserInfo userInfo) {
        return SnsAuthResult.createSuccess(LoginType.WECHAT, userInfo.getUnionid(),
            userInfo.getHeadimgurl(), "", userInfo.getNickname(), toGender(userInfo.getSex()));
      }

      private void emitResult(SnsAuthResult result) {
        if (successSubject.hasObservers()) {
          successSubject.accept(result);
        }
      }

      private void emitError(Throwable error) {
        if (errorSubject.hasObservers()) {
          // Wraps the cause, so the step-specific SnsLoginErrorExceptions from the chain arrive
          // nested inside another one.
          errorSubject.accept(new SnsLoginErrorException(LoginType.WECHAT, error));
        }
      }

      @Override public void onReq(BaseReq baseReq) {
      }
    });

    IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId, true);
    // add appId
    api.registerApp(appId);

    SendAuth.Req authRequest = new SendAuth.Req();
    // Requests the user-info scope, which the later fetchUserInfo call relies on.
    authRequest.scope = "snsapi_userinfo";
    authRequest.state = "wit";

    api.sendReq(authRequest);
  }

  /**
   * Empty, because the WeChat result arrives through the callback set in login.
   */
  @Override public void handleActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override public Maybe<Boolean> isLoggedIn() {
    // Any error during the check becomes false. The blocking chain runs on the single-thread
    // scheduler shared by all instances.
    return Maybe.fromCallable(() -> isLoggedInImpl()).onErrorReturnItem(false).subscribeOn(scheduler).observeOn(scheduler);
  }

  @Override public void logout() {

  }

  // Valid or refreshable token, otherwise refresh it and check again.
  private Boolean isLoggedInImpl() {
    return checkTokenExpiry().flatMap(isValid -> {
      if (isValid) {
        return Maybe.just(true);
      }

      return refreshStoredToken().flatMap(refreshed -> checkTokenExpiry());
    }).blockingGet();
  }

  private static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

  private static final String STORE_KEY_ACCESS_TOKEN = "accessToken";

  private static final String STORE_KEY_REFRESH_TOKEN = "refreshToken";

  private static final String STORE_KEY_ACCESS_TOKEN_EXPIRES_IN_MILLIS =
      "expiresInMillis";

  private static final String STORE_KEY_ACCESS_TOKEN_EXPIRATION_TIME_MILLIS =
      "estimatedExpirationTimeMillis";

  /**
   * True when the stored expiry is still later than now. Otherwise the answer combines two things:
   * the stored refresh token, which must be non-empty, and the value from an internet connectivity
   * check.
   */
  private Maybe<Boolean> checkTokenExpiry() {
    return tokenStore.getExpirationTime()
        .asObservable()
        .firstElement()
        .map(expirationTime -> expirationTime > System.currentTimeMillis())
        .flatMap(isValid -> {
          if (isValid) {
            return Maybe.just(true);
          }

          return Maybe.zip(tokenStore.getRefreshToken().asObservable().firstElement(),
              ReactiveNetwork.checkInternetConnectivity().toMaybe(),
              (refreshToken, tokenExpired) -> !TextUtils.isEmpty(refreshToken)
                  && !tokenExpired);
        });
  }

  /**
   * Reads the stored refresh token and hands it to requestAccessToken, whose result tells whether
   * a new token was stored.
   */
  private Maybe<Boolean> refreshStoredToken() {
    return tokenStore.getRefreshToken()
        .asObservable()
        .firstElement()
        .flatMap(refreshToken -> requestAccessToken(refreshToken));
  }

  /**
   * For example, sex 1 gives MALE, while 0 or 3 gives UNDEFINED.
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

  private Maybe<Boolean> requestAccessToken(String refreshToken) {

    // With no stored refresh token there is nothing to send, so no request is made.
    if (TextUtils.isEmpty(refreshToken)) {
      return Maybe.just(false);
    }

    return wechatApi.refreshAccessToken(appId, refreshToken)
        .map(response -> {
          // An errcode of 0 stores the new tokens. Any other code clears the whole store, so later
          // checks find an empty refresh token and skip the request.
          boolean success = response.getErrcode() == 0;
          if (success) {
            storeToken(response);
          } else {
            tokenStore.clearAll();
          }
          return success;
        })
        .toMaybe();
  }

  @Override public Single<Boolean> logoutAsync() {

    // Clears only the local store; no WeChat server call is made.
    return Single.fromCallable(() -> {
      tokenStore.clearAll();

      return true;
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Exchanges the authorization code for tokens. A non-zero errcode becomes an error naming the
   * AccessToken step, and a good response is stored before the chain moves on to user info.
   */
  private Maybe<AccessToken> fetchAccessTokenByCode(String appId, String appSecret,
      String authCode) {

    return wechatApi.fetchAccessToken(appId, appSecret, authCode)
        .flatMap(response -> {
          if (response.getErrcode() == 0) {
            return Single.just(response);
          } else {
            return Single.<AccessToken>error(
                new SnsLoginErrorException(LoginType.WECHAT,
                    "[Step : AccessToken] code : "
                        + response.getErrcode()
                        + " message : "
                        + response.getErrmsg()));
          }
        })
        .doOnSuccess(response -> {
          storeToken(response);
        })
        .toMaybe();
  }

  private void storeToken(AccessToken response) {
    tokenStore.getAccessToken().set(response.getAccess_token());
    tokenStore.getRefreshToken().set(response.getRefresh_token());

    // expires_in is in seconds. For example, 7200 gives 7,200,000 ms, so the stored expiry is now
    // plus two hours, and checkTokenExpiry compares that with the clock.
    long tokenExpiresInMillis = response.getExpires_in() * 1000L;
    tokenStore.getExpiresIn().set(tokenExpiresInMillis);

    long estimatedExpirationTimeMillis =
        System.currentTimeMillis() + tokenExpiresInMillis;
    tokenStore.getExpirationTime().set(estimatedExpirationTimeMillis);
  }

  /**
   * Fetches the profile with the new access token and open id. A non-zero errcode becomes an error
   * naming the UserInfo step.
   */
  private Maybe<UserInfo> fetchUserInfo(String accessToken, String openId) {

    return wechatApi.fetchUserInfo(accessToken, openId)
        .flatMap(response -> {
          if (response.getErrcode() == 0) {
            return Single.just(response);
          } else {
            return Single.<UserInfo>error(
                new SnsLoginErrorException(LoginType.WECHAT, "[Step : UserInfo] code: "
                    + response.getErrcode()
                    + " message : "
                    + response.getErrmsg()));
          }
        })
        .toMaybe();
  }
}
