/*
 * Signs users in with LINE and reports each outcome as an SnsAuthResult or an error on two relays.
 * login opens the SDK's login screen from a fragment, and the host must pass the activity result
 * to handleActivityResult. That method turns the result into a success, a canceled result or an
 * SnsLoginErrorException. isLoggedIn and logoutAsync both go through one LineApiClient, which
 * getClient builds on first use and then keeps. An emission is skipped when its relay has no
 * observers, so subscribers must be attached before login.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.user.LoginType;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

class LineAuthProvider implements SnsAuthenticator {

  /**
   * Application context, kept so that the lazily built client does not hold on to the activity
   * that created this provider.
   */
  private Context context;

  private Relay<SnsAuthResult> successSubject = PublishRelay.create();

  private Relay<Throwable> errorSubject = PublishRelay.create();

  @Override public Relay<SnsAuthResult> getResults() {
    return successSubject;
  }

  private LineApiClient client;

  LineAuthProvider(Context context) {

    this.context = context.getApplicationContext();
    this.channelId = context.getResources().getString(R.string.line_channel_id);
  }

  @Override public Relay<Throwable> getErrors() {
    return errorSubject;
  }

  @Override public void logout() {

  }

  @Override public void login(Fragment fragment) {
    Intent intent = LineLoginApi.getLoginIntent(fragment.requireContext(), channelId);
    fragment.startActivityForResult(intent, REQUEST_CODE);
  }

  @Override public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for any other request code are ignored, so other activity results passed through the
    // fragment are left alone.
    if (requestCode != REQUEST_CODE) return;

    LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);
    switch (loginResult.getResponseCode()) {
      case SUCCESS:
        LineProfile profile = loginResult.getLineProfile();

        // A success that lacks a profile or a credential is reported as an error rather than a
        // success, and handling stops there.
        if (profile == null) {
          if (errorSubject.hasObservers()) {
            errorSubject.accept(
                new SnsLoginErrorException(LoginType.LINE, "LineProfile is null"));
          }
          return;
        }
        if (loginResult.getLineCredential() == null) {
          if (errorSubject.hasObservers()) {
            errorSubject.accept(
                new SnsLoginErrorException(LoginType.LINE, "LineCredential is null"));
          }
          return;
        }

        if (successSubject.hasObservers()) {
          successSubject.accept(toAuthResult(profile));
        }

        break;
      // A cancel goes out on the results relay, not the errors relay, as a result whose
      // isSuccess() is false.
      case CANCEL:
        if (successSubject.hasObservers()) {
          SnsAuthResult canceled = SnsAuthResult.createCanceled(LoginType.LINE);
          successSubject.accept(canceled);
        }
        break;
      // Every other status becomes an error carrying the text of loginResult.getErrorData().
      default:
        if (errorSubject.hasObservers()) {
          errorSubject.accept(
              new SnsLoginErrorException(LoginType.LINE, loginResult.getErrorData().toString()));
        }
        break;
    }
  }

  /**
   * Maps the LINE profile to a success result. The user id becomes snsId, and a missing picture
   * gives a null profileUrl. Email is always null and gender is always UNDEFINED.
   */
  private SnsAuthResult toAuthResult(LineProfile profile) {
    String snsId = profile.getUserId();
    Uri uri = profile.getPictureUrl();
    String profileUrl = uri == null ? null : uri.toString();
    String email = null;
    String name = profile.getDisplayName();
    Gender gender = Gender.UNDEFINED;

    return SnsAuthResult.createSuccess(LoginType.LINE, snsId, profileUrl, email, name, gender);
  }

  private String channelId;
  /**
   * Shared by all instances. It runs each isLoggedIn check on one thread in turn, which matters
   * because checkLoggedIn blocks until its whole chain ends.
   */
  private static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

  /**
   * Passed to startActivityForResult in login; handleActivityResult acts only on results that
   * carry this code.
   */
  private static final int REQUEST_CODE = 10001;

  @Override public Maybe<Boolean> isLoggedIn() {
    // Any error thrown while checking becomes false instead of reaching the subscriber.
    return Maybe.fromCallable(() -> checkLoggedIn()).onErrorReturnItem(false).subscribeOn(scheduler).observeOn(scheduler);
  }

  // Valid token, or a client login check followed by a second token check.
  private Boolean checkLoggedIn() {
    return checkTokenValid().flatMap(valid -> {
      if (valid) return Maybe.just(true);

      return checkClientLogin().flatMap(ret -> checkTokenValid());
    }).blockingGet();
  }

  /**
   * Valid only if the SDK returns a stored token whose estimated expiry is later than the current
   * time. A failed lookup counts as invalid.
   */
  private Maybe<Boolean> checkTokenValid() {
    return Maybe.fromCallable(() -> {
      LineApiResponse<LineAccessToken> token = getClient().getCurrentAccessToken();

      if (token.isSuccess()) {
        LineAccessToken accessToken = token.getResponseData();
        long expirationTime = accessToken.getEstimatedExpirationTimeMillis();
        return expirationTime > System.currentTimeMillis();
      }

      return false;
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Asks the server to verify the current token. checkLoggedIn ignores this value and uses it only
   * to order the second token check.
   */
  private Maybe<Boolean> checkClientLogin() {
    return Maybe.fromCallable(() -> {
      return getClient().verifyToken().isSuccess();
    }).subscribeOn(Schedulers.io());
  }

  /**
   * fetchAccessToken performs the client's logout, and the Single emits whether that call
   * succeeded. Exceptions from the callable reach the subscriber as errors.
   */
  @Override public Single<Boolean> logoutAsync() {
    return Single.fromCallable(() -> fetchAccessToken()).map(token -> token.isSuccess())
        .subscribeOn(Schedulers.io());
  }

  private LineApiResponse fetchAccessToken() {
    LineApiClient client = getClient();

    return client.logout();
  }

  /**
   * Built on the first call from the application context and channel id, then reused. The
   * constructor must already have set channelId.
   */
  private LineApiClient getClient() {
    if (client == null) {
      LineApiClientBuilder builder = new LineApiClientBuilder(context, channelId);

      this.client = builder.build();
    }

    return client;
  }
}
