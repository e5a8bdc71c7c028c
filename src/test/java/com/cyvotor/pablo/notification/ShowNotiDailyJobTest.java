/*
 * Runs android-job reminder jobs through PlatformJobService's execution path, then checks the
 * notification, the stored day gap and the job schedule. Before a run, ReminderPrefs are set to an
 * unfinished picture that was started, and last reminded about, a day ago. The daily job posts
 * nothing while the main screen is in front, but the test job started from the push button still
 * posts. A start day thirty days back ends the cycle: the job posts nothing and no request for its
 * tag remains.
 */
package com.cyvotor.pablo.notification;

import static com.cyvotor.pablo.network.push.FCMServiceTest.bindSingletons;
import static com.cyvotor.pablo.network.push.FCMServiceTest.onlyNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J04: the daily reminder scheduled by the main screen, run the way android-job's platform service
 * runs it, posts the unfinished-picture notification whose tap opens that picture's link; the test
 * reminder behind the main screen's push button does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowNotiDailyJobTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Read directly where a test expects no notification, because onlyNotification requires exactly
   * one.
   */
  private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

  @Before
  public void bindSingletonsToThisApp() {
    bindSingletons();
  }

  private static Job.Result runAsPlatform(String tag) {
    // Takes the first scheduled request for the tag; with none scheduled, next() throws and the
    // test fails here.
    JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
    // Wraps the platform service, a log category and the request's id, so the job runs as the
    // platform service would run it.
    JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), request.getJobId());
    // Runs synchronously and returns the job's result, so the notification and prefs can be
    // checked right after.
    return common.executeJobRequest(common.getPendingRequest(true, false), null);
  }

  private static void unfinishedPictureSinceYesterday(String itemId) {
    // One day is 86,400,000 ms, so yesterday is that much before now.
    long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
    ReminderPrefs.getPrefs().setItemId(itemId);
    ReminderPrefs.getPrefs().setStartDay(yesterday);
    // Both the start and the last reminder are a day back, so the picture counts as left for a
    // day.
    ReminderPrefs.getPrefs().setLastNotiDay(yesterday);
  }

  @Test
  public void reminderAfterADayAwayShowsNotificationOpeningThePicture() {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // Lets the main screen finish its startup, which schedules the daily job that runAsPlatform
      // then looks up.
      shadowOf(Looper.getMainLooper()).idle();
      // Pausing and stopping puts the app in the background, which the daily reminder needs before
      // it will post.
      main.pause().stop();
      unfinishedPictureSinceYesterday("pablo_heart");

      assertEquals(Job.Result.SUCCESS, runAsPlatform(ShowNotiDailyJob.TAG));

      Notification shown = onlyNotification();
      assertEquals("remind", shown.getChannelId());
      assertEquals(app.getString(R.string.local_noti_unfinished_coloring), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
      assertEquals(SchemeLauncherActivity.class.getName(), tap.getComponent().getClassName());
      // The tap's link carries the unfinished picture's id as itemId.
      assertEquals("pablo://home?itemId=pablo_heart", tap.getDataString());
      // After a shown reminder the stored gap is 3 days; when the reminder is skipped it stays 1.
      assertEquals(3, ReminderPrefs.getPrefs().getGapOfDays());
    }
  }

  @Test
  public void noReminderWhileTheAppIsInFrontButTheTestReminderStillFires() {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      unfinishedPictureSinceYesterday("pablo_star");

      runAsPlatform(ShowNotiDailyJob.TAG);
      assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
      // With the screen in front nothing is posted and the gap stays at 1.
      assertEquals(1, ReminderPrefs.getPrefs().getGapOfDays());

      // The push button schedules the test job, which posts even though the screen is in front.
      main.get().findViewById(R.id.pushBtn).performClick();
      runAsPlatform(TestDailyJob.TAG);
      assertEquals("pablo://home?itemId=pablo_star", shadowOf(onlyNotification().contentIntent).getSavedIntent().getDataString());
    }
  }

  @Test
  public void reminderCycleEndsThirtyDaysAfterItWasScheduled() {
    ReminderPrefs.getPrefs().setItemId("pablo_heart");
    // Scheduled directly, without opening the main screen, so this is the only request for the
    // tag.
    ShowNotiDailyJob.schedule();
    // Moving the start day 30 days back means the cycle has already run its full length when the
    // job runs.
    ReminderPrefs.getPrefs().setStartDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));

    runAsPlatform(ShowNotiDailyJob.TAG);
    assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    // The ended cycle leaves no request for the tag, so the reminder does not come back.
    assertTrue(JobManager.instance().getAllJobRequestsForTag(ShowNotiDailyJob.TAG).isEmpty());
  }
}
