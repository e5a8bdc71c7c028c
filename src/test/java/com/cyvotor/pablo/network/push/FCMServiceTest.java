/*
 * Drives the push messaging service with a data-message intent, checks the notification it posts,
 * and then follows the notification's tap through SchemeLauncherActivity into the main screen.
 * Robolectric gives each test a fresh Application, so the singletons are rebound before every
 * test. bindSingletons and onlyNotification are public static, so the reminder tests reuse them.
 * receive builds a message, runs one service command and returns the single notification that must
 * result.
 */
package com.cyvotor.pablo.network.push;

import static org.junit.Assert.assertEquals;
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
import com.cyvotor.pablo.common.AppState;
import com.cyvotor.pablo.config.CommonPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J05: a push data message delivered to the app's messaging service is shown as a notification whose tap hands the link on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
  /**
   * The test application, used here to read string resources.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void bindSingletonsToThisApp() {
    bindSingletons();
  }

  /** Process-wide singletons keep the first test application's context; binds them to this one. */
  public static void bindSingletons() {
    // The static field is nulled before init, so init binds this test's application rather than
    // one kept from an earlier test.
    ReflectionHelpers.setStaticField(AppState.class, "instance", null);
    AppState.init(RuntimeEnvironment.getApplication());
    // The sender is only nulled, so its next use builds it again against the current application.
    ReflectionHelpers.setStaticField(NotificationSender.class, "sInstance", null);
  }

  public static Notification onlyNotification() {
    NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // Exactly one notification must be posted; none, or one left over from an earlier step, fails
    // here.
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    return shadowOf(notifications).getAllNotifications().get(0);
  }

  private Notification receive(String aps, String scheme) {
    // The extras mirror a data message: aps carries the alert JSON, and metaInfo carries the link
    // under the "scheme" key.
    Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
        .putExtra("from", "sender")
        .putExtra("pushType", "event")
        .putExtra("aps", aps)
        .putExtra("metaInfo", "{\"scheme\":\"" + scheme + "\"}");
    // Creates the service and delivers one start command (flags 0, start id 1) with the message
    // intent.
    Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);
    return onlyNotification();
  }

  @Test
  public void backgroundPushShowsNotificationThatOpensItsLink() {
    Notification shown = receive("{\"alert\":{\"title\":\"New pictures\",\"body\":\"Come and colour\"},\"sound\":\"default\"}",
        "pablo://gallery?like");
    // Pushes go on the "server" channel; the daily reminder uses "remind".
    assertEquals("server", shown.getChannelId());
    assertEquals("New pictures", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Come and colour", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // Receiving the push raises the stored badge count to 1; opening the main screen from the tap
    // brings it back to 0.
    assertEquals(1, CommonPrefs.getPrefs().getBadgeCount());

    // The saved intent behind the content PendingIntent is what a tap would start.
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(SchemeLauncherActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("event", tap.getStringExtra("pushType"));
    try (ActivityController<SchemeLauncherActivity> launcher = Robolectric.buildActivity(SchemeLauncherActivity.class, tap).setup()) {
      // The launcher hands the link on by starting another activity, and that intent starts the
      // main screen.
      Intent handedOn = shadowOf(launcher.get()).getNextStartedActivity();
      try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class, handedOn).setup()) {
        // Runs the main-thread work queued by startup, so the link's navigation has taken place
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery link leaves the pager on page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(0, CommonPrefs.getPrefs().getBadgeCount());
      }
    }
  }

  @Test
  public void plainTextAlertIsTitledWithTheAppName() {
    Notification shown = receive("{\"alert\":\"Come and colour\"}", "pablo://home");
    // An alert given as a plain string becomes the body, and the title falls back to the app's
    // name.
    assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Come and colour", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }
}
