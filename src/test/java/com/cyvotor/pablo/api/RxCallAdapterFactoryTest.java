/*
 * Sends real requests through ApiProvider's raw Retrofit services to the local server. First, a
 * user fetch and a gallery like are sent without a login and must fail with the server's error
 * message. Then a login succeeds. UserRepository and RequestHeaders share one LoginStore, which is
 * how the token returned by the login is stored and can be read back afterwards.
 */
package com.cyvotor.pablo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.cyvotor.pablo.api.gallery.GalleryApi;
import com.cyvotor.pablo.api.gallery.LikeRequest;
import com.cyvotor.pablo.api.user.Login;
import com.cyvotor.pablo.api.user.LoginCredentials;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.api.user.UserApi;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The envelope rule of the app's Retrofit client (ApiProvider with RxCallAdapterFactory) against
 * the local server: a Response with code 0 passes with its result, any other code becomes a
 * HolicApiException carrying the server's message, for Single and Maybe calls alike.
 */
@RunWith(RobolectricTestRunner.class)
public class RxCallAdapterFactoryTest {

  @Test
  public void nonZeroCodeBecomesHolicApiExceptionAndCodeZeroPassesTheResult() {
    Context context = RuntimeEnvironment.getApplication();
    // The two calls before the login go out with headers built from this store, and both are
    // expected to be rejected as an unknown user token.
    LoginStore loginStore = new LoginStore(context, null);
    RequestHeaders headers = new RequestHeaders(loginStore);
    UserRepository users = new UserRepository(ApiProvider.getInstance().createApiRaw(UserApi.class), headers,
        loginStore, null, new UserPreferences(context));

    // awaitDone caps the wait at ten seconds, so a server that never answers fails the test
    // instead of hanging it.
    users.fetchUserInfo().test().awaitDone(10, TimeUnit.SECONDS)
        .assertError(e -> e instanceof HolicApiException && "unknown user token".equals(e.getMessage()));
    ApiProvider.getInstance().createApiRaw(GalleryApi.class).likeItem(headers.getHeaders(), new LikeRequest("gallery_1", true))
        .test().awaitDone(10, TimeUnit.SECONDS)
        .assertError(e -> e instanceof HolicApiException && "unknown user token".equals(e.getMessage()));

    // The anonymous credential supplies only the login type and the SNS id that the login call
    // asks for.
    Login login = users.login(new LoginCredentials() {
      @Override
      public LoginType getLoginType() {
        return LoginType.FACEBOOK;
      }

      @Override
      public String getSnsId() {
        return "t-data-envelope";
      }
    }).timeout(10, TimeUnit.SECONDS).blockingGet();
    assertFalse(login.getUserToken().isEmpty());
    // The login must write the returned token into the same LoginStore that the headers read from.
    assertEquals(login.getUserToken(), loginStore.getAuthToken());
  }
}
