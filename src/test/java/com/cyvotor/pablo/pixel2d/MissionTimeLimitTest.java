/*
 * Opens the heart picture as a timed mission and checks that the countdown waits for colouring to
 * start, then ends in the fail dialog. The mission launch uses
 * PixelMainActivity.launchItemWithSize with the limit and mission number, and the resulting intent
 * starts PixelActivity. The zoom and nearest-cell tapping helpers come from PixelActivityTest, and
 * waitFor comes from FreeOrUnlimitedHomeFragmentTest. After the dialog, a further tap must leave
 * the completed count at 1.
 */
package com.cyvotor.pablo.pixel2d;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapColour;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.zoomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.model.PixelItem;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A mission picture with a time limit counts down once colouring starts and fails when time is up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MissionTimeLimitTest {

  @Test
  public void countdownEndsInTheFailDialog() throws Exception {
    // The stubbed media player reports a 60,000 ms duration and no preparation delay, so the
    // screen's sounds load at once.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // Polls until the main view model knows the heart item, which is available only after the
      // home list has loaded.
      PixelItem heart = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      // Drains any activity the main screen has already started, so the next one read is the
      // mission launch.
      shadowOf(main.get()).getNextStartedActivity();
      // as MissionDialog starts the "Heart challenge" (mission 2), with a 3-second limit
      PixelMainActivity.launchItemWithSize(main.get(), PixelActivity.class, heart, false, true, 3, 2);
      Intent next = waitFor(() -> shadowOf(main.get()).getNextStartedActivity());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        // A full second has passed, yet the timer still reads 00:03, so the countdown has not
        // begun before any colouring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        View countdown = pixel.get().findViewById(R.id.missionCountContainer);
        TextView time = pixel.get().findViewById(R.id.missionCountTextView);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("00:03", time.getText().toString());

        // Zooming in first makes cells large enough to tap individually.
        zoomIn(layout);
        HashSet<Integer> tapped = new HashSet<>();
        // The first correct tap starts the countdown.
        tapColour(layout, 1, tapped);
        // Waits until the latest dialog is a PixelDialog, the fail dialog shown when the three
        // seconds run out.
        PixelDialog fail = (PixelDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof PixelDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(fail.isShowing());
        // The countdown is hidden rather than gone, so the layout keeps its space.
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        // A second tap after time is up must not add a completed cell.
        tapColour(layout, 1, tapped);
        assertEquals("colouring stops when the time is up", 1, layout.getColorAdder().getCompletedCount());
      }
    }
  }
}
