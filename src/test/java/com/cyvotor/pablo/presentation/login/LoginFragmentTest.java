/*
 * Checks LINE login started from the settings screen. A test profile is set on LineLoginApi, and
 * the settings row starts LoginActivity, whose LINE button starts the LINE SDK's login intent.
 * Feeding back RESULT_OK must lead the test server to report that LINE user as signed in. The
 * @After hook clears the profile, so later tests start without a LINE account.
 */
package com.cyvotor.pablo.presentation.login;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.setting.SettingActivity;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rm.aa.adremover.TestRMApplication;

/** J31: Settings → Login → LINE (account set on the stand-in) → the server login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFragmentTest {

  @After
  public void noAccount() {
    LineLoginApi.setTestProfile(null);
  }

  @Test
  public void lineSignInLogsInOnServer() throws Exception {
    LineLoginApi.setTestProfile(new LineProfile("line-user-1", "Line User", null));
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup()) {
      // Drains posted work so the settings views are ready before the click.
      shadowOf(Looper.getMainLooper()).idle();
      // Clears earlier starts, so the next started activity is the one caused by the click.
      shadowOf(settings.get()).clearNextStartedActivities();
      settings.get().findViewById(R.id.loginAndSignInView).performClick();
      Intent open = shadowOf(settings.get()).getNextStartedActivity();
      assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

      try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, open).setup()) {
        LoginActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide text must be the backup-and-restore login prompt.
        assertEquals(activity.getString(R.string.backup_and_restore_need_login), ((TextView) activity.findViewById(R.id.tv_guide)).getText().toString());
        View line = activity.findViewById(R.id.lineContainer);
        assertEquals(View.VISIBLE, line.getVisibility());
        line.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lineLogin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.linecorp.linesdk.auth.LOGIN", lineLogin.getAction());
        // The result intent is empty; the signed-in id checked next matches the test profile's id,
        // not anything in this intent.
        shadowOf(activity).receiveResult(lineLogin, Activity.RESULT_OK, new Intent());
        assertNotNull(waitFor(() -> TestRMApplication.server().state().isSignedIn("line-user-1")));
      }
    }
  }
}
