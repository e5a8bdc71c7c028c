/*
 * Runs the profile editor from picking a picture, through cropping, to the final done, then reads
 * the test server's state for the user. The image chooser is answered with a file URI from the
 * server's data directory after read-storage permission is granted. doneBtn is clicked twice: the
 * first ends the crop step and brings back the edit-profile title, the second submits and finishes
 * the activity. The second test builds the editor with no intent and types no nickname, and checks
 * that a crop alone leaves done clickable and fully opaque.
 */
package com.cyvotor.pablo.presentation.setting;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rm.aa.adremover.TestRMApplication;

/** J32: edit profile: type a nickname, pick and crop a picture, done uploads both to the server's uProfile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileSettingActivityTest {

  @Test
  public void nicknameAndCroppedPictureAreUploaded() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelMainActivity mainActivity = main.get();
      shadowOf(mainActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
      File picture = new File(TestRMApplication.server().dataDir(), "img/users/mina.png");

      // Cleared so the next started activity is the one start launched.
      shadowOf(mainActivity).clearNextStartedActivities();
      ProfileSettingActivity.start(mainActivity, false);
      Intent open = shadowOf(mainActivity).getNextStartedActivity();
      try (ActivityController<ProfileSettingActivity> controller = Robolectric.buildActivity(ProfileSettingActivity.class, open).setup()) {
        ProfileSettingActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.nickNameInput)).setText("Painter7");

        activity.findViewById(R.id.cameraIcon).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The camera icon starts a chooser, so the ACTION_GET_CONTENT intent sits inside its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The chooser's result carries the file URI as its data, the way a picker returns one.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // Returning from the picker must leave the editor open for cropping.
        assertFalse(activity.isFinishing());
        // The crop fragment is found by its tag and used through CropInfoProvider; its crop info
        // must be non-null before done is pressed.
        ProfileSettingActivity.CropInfoProvider crop = (ProfileSettingActivity.CropInfoProvider) activity.getSupportFragmentManager().findFragmentByTag(ProfileSettingActivity.cropFragmentTag);
        assertNotNull(waitFor(crop::getCropInfo));
        assertEquals(activity.getString(R.string.crop), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first done leaves cropping and returns to the edit-profile title without finishing.
        assertEquals(activity.getString(R.string.edit_profile_title), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.doneBtn).performClick();
        assertNotNull(waitFor(activity::isFinishing));
        // The token the app stored under authToken in the login preferences maps to the user's
        // userSeq on the server, whose nickname and cover path must now be set.
        String token = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("authToken", "");
        Integer userSeq = TestRMApplication.server().state().userSeqOf(token);
        assertNotNull(userSeq);
        assertEquals("Painter7", TestRMApplication.server().state().nickNameOf(userSeq));
        assertNotNull(TestRMApplication.server().state().coverPathOf(userSeq));
      }
    }
  }

  /** A picked and cropped picture alone makes done available, with no nickname typed. */
  @Test
  public void croppedPictureEnablesDone() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelMainActivity mainActivity = main.get();
      shadowOf(mainActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
      File picture = new File(TestRMApplication.server().dataDir(), "img/users/mina.png");
      // Built with no intent, unlike the first test, and no nickname is typed at any point.
      try (ActivityController<ProfileSettingActivity> controller = Robolectric.buildActivity(ProfileSettingActivity.class).setup()) {
        ProfileSettingActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cameraIcon).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        ProfileSettingActivity.CropInfoProvider crop = (ProfileSettingActivity.CropInfoProvider) activity.getSupportFragmentManager().findFragmentByTag(ProfileSettingActivity.cropFragmentTag);
        assertNotNull(waitFor(crop::getCropInfo));

        activity.findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.edit_profile_title), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Done is checked as enabled in two ways: clickable, and alpha exactly 1.
        assertTrue(activity.findViewById(R.id.doneBtn).isClickable());
        assertEquals(1f, activity.findViewById(R.id.doneBtn).getAlpha(), 0f);
      }
    }
  }
}
