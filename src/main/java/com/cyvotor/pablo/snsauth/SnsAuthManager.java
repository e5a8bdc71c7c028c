/*
 * Keeps one process-wide SnsAuthManager that owns the current SnsAuthenticator. init must run
 * before getInstance, which otherwise throws. switchProvider replaces the provider only when the
 * LoginType changes, and it logs the old provider out first.
 */
package com.cyvotor.pablo.snsauth;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvotor.pablo.api.user.LoginType;

public class SnsAuthManager {

  @SuppressLint("StaticFieldLeak")
  private static SnsAuthManager instance;

  private static final NoOpSnsAuthenticator noOpProvider = new NoOpSnsAuthenticator();

  private Context context;

  private SnsAuthenticator provider = noOpProvider;

  private LoginType snsType = LoginType.LOGOUT;

  private SnsAuthManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static void init(Context context) {
    instance = new SnsAuthManager(context);
  }

  public static SnsAuthManager getInstance() {
    if (instance == null) {
      throw new AssertionError("Provider is not initialized!");
    }
    return instance;
  }

  public synchronized SnsAuthenticator switchProvider(LoginType snsType) {
    // Asking again for the same type returns the existing instance, so its relays and state carry
    // over to repeated logins.
    if (this.snsType == snsType) {
      return provider;
    }

    provider.logout();

    // LOGOUT, and any type without a case here, yields the shared no-op provider.
    SnsAuthenticator provider = noOpProvider;
    switch (snsType) {
      case FACEBOOK:
        provider = new FacebookSnsAuthenticator();
        break;
      case WECHAT:
        provider = new WechatAuthProvider(context);
        break;
      case LINE:
        provider = new LineAuthProvider(context);
        break;
      case KAKAO:
        provider = new KakaoSnsAuthenticator(context);
        break;
      case LOGOUT:
        provider = noOpProvider;
        break;
    }

    this.provider = provider;
    this.snsType = snsType;
    return provider;
  }
}
