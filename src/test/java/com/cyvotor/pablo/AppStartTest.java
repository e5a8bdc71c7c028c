/*
 * Boots the launcher activity under Robolectric and follows a first run through three screens.
 * First it checks the main screen: its five titled bottom tabs, its "remind" and "server"
 * notification channels, and exactly one job request tagged ShowNotiDailyJob.TAG. Then it builds
 * the first activity the main screen started and checks that it is the preview. Finally it builds
 * the preview's next started activity as the splash host and checks that its tutorial fragment is
 * added. Each nested controller is closed by try-with-resources when its block ends.
 */
package com.cyvotor.pablo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J01: the launcher opens the main screen with its five bottom tabs; a first run leads on to the preview and the tutorial splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Before
  public void firstRun() {
    // The preference cache is process-wide; a first run has neither tooltip nor tutorial seen.
    com.cyvotor.pablo.config.CommonPrefs.getPrefs().setShowTooltip(0);
    com.cyvotor.pablo.config.CommonPrefs.getPrefs().setShowTutorial(0);
  }

  @Test
  public void launcherShowsTabsAndFirstRunOpensPreviewThenSplash() {
    // The launch intent is resolved from the manifest, so the activity is built from the same
    // intent the home screen would send.
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(PixelMainActivity.class.getName(), launch.getComponent().getClassName());

    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class, launch).setup()) {
      // Idling the main looper runs the work posted during setup, such as tab building and
      // starting the next screen, before anything is checked.
      shadowOf(Looper.getMainLooper()).idle();
      TabLayout tabs = main.get().findViewById(R.id.bottomTab);
      assertEquals(5, tabs.getTabCount());
      // Titles are listed in tab order, index 0 to 4. Each tab uses a custom view whose R.id.text
      // holds its title.
      int[] titles = {R.string.home, R.string.gallery, R.string.my_artwork, R.string.create, R.string.more};
      for (int i = 0; i < titles.length; i++) {
        TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.text);
        assertEquals(context.getString(titles[i]), text.getText().toString());
      }

      android.app.NotificationManager notifications = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      assertNotNull(notifications.getNotificationChannel("remind"));
      assertNotNull(notifications.getNotificationChannel("server"));
      // Exactly one request is expected, so scheduling the daily job twice on one start would make
      // the size 2 and fail.
      assertEquals(1, com.evernote.android.job.JobManager.instance()
          .getAllJobRequestsForTag(com.cyvotor.pablo.notification.ShowNotiDailyJob.TAG).size());

      // getNextStartedActivity removes and returns the oldest recorded start, so on a first run
      // the preview must be the first screen the main screen opened.
      Intent preview = shadowOf(main.get()).getNextStartedActivity();
      assertNotNull(preview);
      assertEquals(UnlimitedPreviewActivity.class.getName(), preview.getComponent().getClassName());
      // Robolectric only records started intents, so each following screen is built by hand from
      // the recorded intent.
      try (ActivityController<UnlimitedPreviewActivity> first = Robolectric.buildActivity(UnlimitedPreviewActivity.class, preview).setup()) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(first.get()).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashDialogFragmentActivity.class.getName(), splash.getComponent().getClassName());
        try (ActivityController<SplashDialogFragmentActivity> host = Robolectric.buildActivity(SplashDialogFragmentActivity.class, splash).setup()) {
          shadowOf(Looper.getMainLooper()).idle();
          // isAdded confirms the tutorial fragment is attached to its host activity, not merely
          // created.
          assertTrue(host.get().getSupportFragmentManager().findFragmentByTag(
              com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment.TAG).isAdded());
        }
      }
    }
  }
}
