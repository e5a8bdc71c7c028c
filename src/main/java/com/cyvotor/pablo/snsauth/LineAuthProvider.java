package com.cyvotor.pablo.snsauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.user.LoginType;

import io.reactivex.w;
import io.reactivex.x;

import java.util.concurrent.Executors;

/**
 * Login results never come back from login(); handleActivityResult pushes each outcome into
 * successSubject or errorSubject instead.
 */
class LineAuthProvider implements SnsAuthenticator {

  private Context context;

  private com.e.b.d<SnsAuthResult> successSubject = com.e.b.c.a();

  private com.e.b.d<Throwable> errorSubject = com.e.b.c.a();

  @Override public com.e.b.d<SnsAuthResult> getSuccessSubject() {
    return successSubject;
  }

  private com.linecorp.linesdk.b.a_2 client;

  LineAuthProvider(Context context) {

    // Keeps the application context, so this provider holds no Activity alive.
    this.context = context.getApplicationContext();
    this.channelId = context.getResources().getString(R.string.line_channel_id);
  }

  @Override public com.e.b.d<Throwable> getErrorSubject() {
    return errorSubject;
  }

  @Override public void logout() {

  }

  @Override public void login(Fragment fragment) {
    Intent intent = com.linecorp.linesdk.auth.a_2.a(fragment.requireContext(), channelId);
    fragment.startActivityForResult(intent, REQUEST_CODE);
  }

  @Override public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for other request codes are not LINE logins and are ignored.
    if (requestCode != REQUEST_CODE) return;

    LineLoginResult loginResult = com.linecorp.linesdk.auth.a_2.a(data);
    switch (loginResult.a()) {
      case SUCCESS:
        LineProfile profile = loginResult.b();

        // A SUCCESS status with no profile or no credential is reported as an error, so
        // toAuthResult never receives a null profile.
        if (profile == null) {
          if (errorSubject.b()) {
            errorSubject.accept(
                new SnsLoginErrorException(LoginType.LINE, "LineProfile is null"));
          }
          return;
        }
        if (loginResult.c() == null) {
          if (errorSubject.b()) {
            errorSubject.accept(
                new SnsLoginErrorException(LoginType.LINE, "LineCredential is null"));
          }
          return;
        }

        if (successSubject.b()) {
          successSubject.accept(toAuthResult(profile));
        }

        break;
      // A cancel goes to successSubject as a canceled result, not to errorSubject; callers tell it
      // apart with isSuccess().
      case CANCEL:
        if (successSubject.b()) {
          SnsAuthResult canceled = SnsAuthResult.createCanceled(LoginType.LINE);
          successSubject.accept(canceled);
        }
        break;
      // Every other status becomes an error carrying the text of loginResult.d().
      default:
        if (errorSubject.b()) {
          errorSubject.accept(
              new SnsLoginErrorException(LoginType.LINE, loginResult.d().toString()));
        }
        break;
    }
  }

  private SnsAuthResult toAuthResult(LineProfile profile) {
    String snsId = profile.b();
    Uri uri = profile.c();
    String profileUrl = uri == null ? null : uri.toString();
    // LINE results carry no email, and gender is always UNDEFINED.
    String email = null;
    String name = profile.a();
    Gender gender = Gender.UNDEFINED;

    return SnsAuthResult.createSuccess(LoginType.LINE, snsId, profileUrl, email, name, gender);
  }

  private String channelId;
  /**
   * A single-thread executor, so isLoggedIn checks run one at a time on one thread.
   */
  private w scheduler = io.reactivex.i.a_2.a(Executors.newSingleThreadExecutor());

  private static final int REQUEST_CODE = 10001;

  @Override public io.reactivex.l<Boolean> isLoggedIn() {
    return io.reactivex.l.b(() -> checkLoggedIn()).b(false).b(scheduler).a(scheduler);
  }

  // Valid token, or a client login check followed by a second token check.
  private Boolean checkLoggedIn() {
    return checkTokenValid().a(valid -> {
      if (valid) return io.reactivex.l.a(true);

      // The client login result is ignored; only the second token check decides.
      return checkClientLogin().a(ret -> checkTokenValid());
    }).b();
  }

  private io.reactivex.l<Boolean> checkTokenValid() {
    return io.reactivex.l.b(() -> {
      com.linecorp.linesdk.a_2<LineAccessToken> token = getClient().c();

      if (token.a()) {
        LineAccessToken accessToken = token.d();
        long expirationTime = accessToken.c();
        // The expiry is compared with System.currentTimeMillis(), so it is in epoch milliseconds;
        // an expiry equal to now counts as expired.
        return expirationTime > System.currentTimeMillis();
      }

      return false;
    }).b(io.reactivex.i.a_2.b());
  }

  private io.reactivex.l<Boolean> checkClientLogin() {
    return io.reactivex.l.b(() -> {
      return getClient().b().a();
    }).b(io.reactivex.i.a_2.b());
  }

  @Override public x<Boolean> logoutAsync() {
    return x.b(() -> fetchAccessToken()).c(token -> true)
        .b(io.reactivex.i.a_2.b());
  }

  private com.linecorp.linesdk.a_2 fetchAccessToken() {
    com.linecorp.linesdk.b.a_2 client = getClient();

    return client.a();
  }

  /**
   * Built on first use from context and channelId, then reused.
   */
  private com.linecorp.linesdk.b.a_2 getClient() {
    if (client == null) {
      com.linecorp.linesdk.b.b_2 builder = new com.linecorp.linesdk.b.b_2(context, channelId);

      this.client = builder.a();
    }

    return client;
  }
}
