/*
 * Covers which sign-in buttons LoginActivity shows for each SIM region and how each provider's
 * path ends. region sets the shadow TelephonyManager's SIM country and recomputes DeviceInfo's
 * region code. After each test, reset clears the Kakao test user, closes the Kakao session, clears
 * the LINE profile and resets the region, so no account leaks into the next test. Kakao with a
 * user signs in on the test server, and Kakao without one shows a toast. LINE without a profile,
 * Facebook cancelled from its web dialog, and WeChat cancelled through WXEntryActivity must each
 * end with no toast and the login screen still open.
 */
package com.cyvotor.pablo.presentation.login;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.snsauth.SnsAuthFragment;
import com.cyvotor.pablo.snsauth.SnsAuthResult;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.wxapi.WXEntryActivity;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.WebDialog;
import com.kakao.auth.Session;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.response.model.UserProfile;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rm.aa.adremover.TestRMApplication;

/** J31 rules: which sign-in buttons a region gets, and what each stand-in does with and without an account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInProvidersTest {

  @After
  public void reset() {
    UserManagement.getInstance().setTestUser(null);
    Session.getCurrentSession().close();
    LineLoginApi.setTestProfile(null);
    // Resets the SIM country and the region code for the next test.
    region("");
  }

  private static void region(String simCountry) {
    TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSimCountryIso(simCountry);
    // The region code is recomputed here, so a LoginActivity built afterwards sees the new
    // country.
    DeviceInfo.refreshRegionCode(true);
  }

  @Test
  public void kakaoInKoreaSignsInWithTheAccount() throws Exception {
    region("kr");
    // Kakao user id 7001 becomes the server's sign-in key "7001", as the wait below checks.
    UserManagement.getInstance().setTestUser(new UserProfile(7001L, "Kakao User", null));
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      // In Korea, Kakao is offered and LINE is hidden.
      assertEquals(View.VISIBLE, login.get().findViewById(R.id.kakaoContainer).getVisibility());
      assertEquals(View.GONE, login.get().findViewById(R.id.lineContainer).getVisibility());
      login.get().findViewById(R.id.kakaoContainer).performClick();
      assertNotNull(waitFor(() -> TestRMApplication.server().state().isSignedIn("7001")));
    }
  }

  @Test
  public void kakaoWithoutAccountShowsError() throws Exception {
    region("kr");
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      login.get().findViewById(R.id.kakaoContainer).performClick();
      // Any toast counts; its text is not checked.
      assertNotNull(waitFor(ShadowToast::getLatestToast));
      // The failure keeps the login screen open.
      assertFalse(login.get().isFinishing());
    }
  }

  @Test
  public void lineWithoutAccountIsCancelledQuietly() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
      LoginActivity activity = login.get();
      shadowOf(Looper.getMainLooper()).idle();
      shadowOf(activity).clearNextStartedActivities();
      activity.findViewById(R.id.lineContainer).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // RESULT_OK arrives with an empty intent while no LINE profile is set, which the test
      // expects to end quietly.
      shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
      // A real sleep followed by an idle gives background work a chance to post a toast before the
      // test asserts that none came; a check for absence cannot use waitFor.
      Thread.sleep(300);
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(ShadowToast.getLatestToast());
      assertFalse(activity.isFinishing());
    }
  }

  @Test
  public void facebookHandsOverToTheSdkAndItsCancelIsQuiet() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
      LoginActivity activity = login.get();
      // A device creates the manifest's providers (the SDK's init provider) as the app starts;
      // Robolectric creates none, so the test does.
      ProviderInfo init = activity.getPackageManager().resolveContentProvider("com.cyvotor.pablo.FacebookInitProvider", 0);
      assertNotNull("the manifest's Facebook init provider", init);
      // Creating the provider runs its onCreate with the manifest's ProviderInfo.
      Robolectric.buildContentProvider(FacebookInitProvider.class).create(init);
      shadowOf(Looper.getMainLooper()).idle();
      shadowOf(activity).clearNextStartedActivities();
      activity.findViewById(R.id.facebookContainer).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The Facebook button is expected to start FacebookActivity for a result, which the test
      // captures here.
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
      // Collects what SnsAuthFragment's success subject emits; a cancel must arrive here as one
      // unsuccessful FACEBOOK result.
      List<SnsAuthResult> results = new ArrayList<>();
      ((SnsAuthFragment) activity.getSupportFragmentManager().findFragmentByTag("snsAuthFragment")).getSuccessSubject().subscribe(results::add);
      // The SDK's login activity opens from the app's intent, started for a result (a device grants
      // INTERNET at install), shows its sign-in page, and the user backs out of it.
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
      ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent);
      // The calling activity is set before setup(), so it is already in place when
      // FacebookActivity is created.
      shadowOf(facebook.get()).setCallingActivity(activity.getComponentName());
      facebook.setup();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog page = ShadowDialog.getLatestDialog();
      assertEquals(WebDialog.class, page.getClass());
      // Backing out of the web dialog is the user's cancel, after which FacebookActivity must hold
      // RESULT_CANCELED.
      page.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook.get()).getResultCode());
      // The SDK activity's result code and intent are handed to LoginActivity by hand, standing in
      // for the system's result delivery.
      shadowOf(activity).receiveResult(started.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
      shadowOf(Looper.getMainLooper()).idle();
      // Exactly one result, so the cancel is reported once.
      assertEquals(1, results.size());
      assertFalse(results.get(0).isSuccess());
      assertEquals(LoginType.FACEBOOK, results.get(0).getLoginType());
      assertNull(ShadowToast.getLatestToast());
      assertFalse(activity.isFinishing());
    }
  }

  @Test
  public void wechatInChinaIsTheOnlyButtonAndCancelIsQuiet() throws Exception {
    region("cn");
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
      LoginActivity activity = login.get();
      shadowOf(Looper.getMainLooper()).idle();
      // In China, WeChat is visible and Facebook is GONE.
      assertEquals(View.VISIBLE, activity.findViewById(R.id.wechatContainer).getVisibility());
      assertEquals(View.GONE, activity.findViewById(R.id.facebookContainer).getVisibility());
      activity.findViewById(R.id.wechatContainer).performClick();
      // This intent carries a WeChat base response with the command type and error code the test
      // uses for a user cancel; building WXEntryActivity from it delivers that response.
      Intent cancel = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", -2);
      Robolectric.buildActivity(WXEntryActivity.class, cancel).setup();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(ShadowToast.getLatestToast());
      assertFalse(activity.isFinishing());
    }
  }
}
