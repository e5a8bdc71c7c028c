/*
 * Colours the heart to completion in a PixelActivity, waits for the replay fragment that appears,
 * and checks its layout and its three buttons. The storage root, the write permission and one
 * video/mp4 share receiver are set up before any activity starts, so the save and share paths find
 * a folder and a chooser target. press is how every replay button is tapped: a down and an up at
 * one point, followed by time for the main looper and for other threads.
 */
package com.cyvotor.pablo.fragment;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapColour;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.zoomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import rm.aa.adremover.TestRMApplication;

/**
 * J13: the finished heart is replayed; save records the replay (MediaCodec gives no input surface
 * under Robolectric, so no video frames are written) and reports the save to the server; "more"
 * shares the video through the system chooser; Instagram asks to be installed first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelReplayFragmentTest {

  /**
   * Sends a down and then an up at (1, 1) in the view's own coordinates, recycling each event
   * after dispatch. Then come 10 rounds of 200 ms looper time plus 100 ms real sleep: 2 s of
   * looper time and about 1 s of wall time.
   */
  static void press(View view) throws InterruptedException {
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      Thread.sleep(100);
    }
  }

  @Test
  public void replaySaveAndShare() throws Exception {
    // as on a device: the public Movies folder lies inside external storage; one app takes shared videos
    ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
    // The write permission is granted so saving does not stop at a permission check.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ComponentName receiver = new ComponentName("org.example.share", "org.example.share.Receive");
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("video/mp4");
    // Registers the receiver with a SEND filter for video/mp4 in the default category, matching
    // the type checked on the chooser's inner intent.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(receiver);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(receiver, filter);

    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // The heart item is taken from the main view model once it has loaded.
      Intent next = launch(main.get(), waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart")));
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        zoomIn(layout);
        // After zooming in, the menu button opens the tool strip and the paint tool is chosen.
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.fb_menu));   // the tool strip opens
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.bt_paint));
        Set<Integer> tapped = new HashSet<>();
        // Colours 1 to 3 are tapped in turn. After each one, the wait ends once the drawing colour
        // moves on or no cells remain; filled holds the loop value because the lambda needs an
        // effectively final one.
        for (int colour = 1; colour <= 3; colour++) {
          tapColour(layout, colour, tapped);
          int filled = colour;
          waitFor(() -> layout.getDrawingColorIndex() != filled || layout.getColorAdder().getRemainingCount() == 0);
        }
        // Finishing the picture brings up the replay fragment, which is polled for by tag.
        PixelReplayFragment replay = (PixelReplayFragment) waitFor(() -> pixel.get().getSupportFragmentManager().findFragmentByTag(PixelReplayFragment.TAG));
        assertNotNull(replay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(replay.replayView.isRunning());
        View recommend = replay.getChildFragmentManager().findFragmentByTag("recommendFragment").getView();
        // Screen positions of the save button and the recommendation list: the button's bottom
        // edge must not pass the list's top.
        int[] save = new int[2], list = new int[2];
        replay.saveBtn.getLocationOnScreen(save);
        recommend.getLocationOnScreen(list);
        assertTrue("the recommendations show below the replay and its buttons", recommend.isShown()
            && replay.replayView.getHeight() > 0 && save[1] + replay.saveBtn.getHeight() <= list[1]);

        // Stats recorded before the save are skipped, so only entries the save added are searched
        // for the item id.
        int stats = TestRMApplication.server().state().stats().size();
        press(replay.saveBtn);
        assertTrue(TestRMApplication.server().state().stats().subList(stats, TestRMApplication.server().state().stats().size())
            .toString().contains("pablo_heart"));

        press(replay.moreBtn);
        // The more button starts a chooser whose wrapped intent carries the mp4 type.
        Intent chooser = shadowOf(pixel.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/mp4", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // The third button shows an alert whose message is the install_instagram_first string.
        press(replay.instagramBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pixel.get().getString(R.string.install_instagram_first), shadowOf(dialog).getMessage().toString());
      }
    }
  }
}
