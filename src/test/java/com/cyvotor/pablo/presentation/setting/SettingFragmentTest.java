/*
 * Checks the settings screen under Robolectric, with PixelMainActivity built first and kept open
 * while each settings screen is created. The first test flips the navigator switch and finds the
 * new state in a second, separately built SettingActivity. It also follows the support row to a
 * mail chooser, and the privacy row to a WebContentActivity whose web view loads the terms path.
 * The second test stores a last-backup time before the screen opens and expects the Japanese build
 * to show it in 24-hour form. The third opens settings with the promotion action, pauses and
 * resumes it, and counts PromotionInputActivity starts.
 */
package com.cyvotor.pablo.presentation.setting;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.WebContentActivity;
import com.cyvotor.pablo.api.backup.BackupApi2;
import com.cyvotor.pablo.navigation.SchemeAction;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J30: a settings switch persists across visits; privacy page, support e-mail and version are offered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingFragmentTest {

  @Test
  public void switchPersistsAndMoreRowsWork() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      boolean before;
      try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup()) {
        SettingActivity activity = controller.get();
        // Runs the main-looper tasks queued during setup, so rows that are filled in later already
        // hold their text.
        shadowOf(Looper.getMainLooper()).idle();
        // The version shown is the one the app is installed as (the manifest's versionName).
        assertEquals("3.6.1", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        assertEquals("3.6.1", ((TextView) activity.findViewById(R.id.appVersionView).findViewById(R.id.txt_context)).getText().toString());
        SwitchCompat navigator = activity.findViewById(R.id.navigatorSettingView).findViewById(R.id.switchButton);
        before = navigator.isChecked();
        activity.findViewById(R.id.navigatorSettingView).performClick();
        // The change is polled for rather than checked once, so a toggle that lands after the
        // click still passes.
        assertNotNull(waitFor(() -> navigator.isChecked() != before));

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.supportView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is a chooser, and the mail intent itself travels in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Leaves the mail chooser consumed, so the next started activity read here is the privacy
        // page.
        activity.findViewById(R.id.privacyPolicyView).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), privacy.getComponent().getClassName());
        // The captured intent is replayed into a real WebContentActivity to check what that screen
        // shows and loads.
        try (ActivityController<WebContentActivity> web = Robolectric.buildActivity(WebContentActivity.class, privacy).setup()) {
          assertEquals(web.get().getString(R.string.setting_more_privacy), ((TextView) web.get().findViewById(R.id.tv_title)).getText().toString());
          WebView webView = web.get().findViewById(R.id.contentWebView);
          // Only the path is compared, so the host and any query do not matter; a URL ending in
          // /api/terms/privacy?x=1 still gives the expected path.
          assertEquals("/api/terms/privacy", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath());
        }
      }

      try (ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class).setup()) {
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat navigator = again.get().findViewById(R.id.navigatorSettingView).findViewById(R.id.switchButton);
        assertEquals(!before, navigator.isChecked());
      }
    }
  }

  @Test
  @Config(qualifiers = "+ja")
  public void japaneseLastBackupTimeKeepsTheAfternoon() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Calendar afternoon = Calendar.getInstance();
      // The hour is set on the 24-hour field, so 15 is the afternoon; the seconds are zeroed, and
      // the shown text has minute precision anyway.
      afternoon.set(2024, Calendar.MAY, 10, 15, 30, 0);
      // The time is stored before SettingActivity is built, so the screen reads it on creation.
      new BackupApi2(main.get()).lastBackupTimePref().set(afternoon.getTimeInMillis());
      try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup()) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView backup = controller.get().findViewById(R.id.backupView).findViewById(R.id.txt_context);
        // A 3:30 afternoon time would fail here, because the expected text keeps the hour as 15.
        assertEquals(controller.get().getString(R.string.last_backup_time) + " : 2024.05.10 15:30", backup.getText().toString());
      }
    }
  }

  /** Opened for a promotion, settings start the promotion screen once, even when resumed again before it opens. */
  @Test
  public void promotionActionOpensPromotionScreenOnce() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
             new Intent().putExtra("action", SchemeAction.OPEN_PROMOTION.getName())).setup()) {
      // Gives the activity a second resume before any delayed launch has run, which is the case
      // the test guards against.
      controller.pause().resume();
      // Advances the looper by 600 ms so delayed starts fire; the loop below then drains every
      // started intent and counts only PromotionInputActivity.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
      int started = 0;
      for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
        if (PromotionInputActivity.class.getName().equals(next.getComponent().getClassName())) started++;
      }
      assertEquals(1, started);
    }
  }
}
