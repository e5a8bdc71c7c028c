/*
 * Robolectric test that colours a gallery picture to completion in easy mode and checks the replay
 * screen that follows. Before the colouring activity is built, a frame-duration file is written
 * for the item. The test then switches to easy mode, zooms in and taps every cell of each colour
 * group in turn, and waits for the replay fragment. It checks the replay's default selection, its
 * pixel text and the durations its frame renderer holds, then switches to the heart and star
 * effects.
 */
package com.cyvotor.pablo.presentation.pixelation;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.cellCentre;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tap;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.zoomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.fragment.EasyModeFragmentTest;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.util.FileUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * J13 (effects): a gallery picture finished in easy mode is replayed with the heart effect; the
 * replay plays the frame durations the import kept for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelationReplayFragmentTest {

  @Test
  public void finishedInEasyModeReplaysWithEffects() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem heart = EasyModeFragmentTest.galleryHeart();
      Intent next = launch(main.get(), heart);
      // the import keeps frame delays in seconds, a whole second as a whole number
      Files.write(Paths.get(FileUtil.getItemFilePath(heart.getItemId(), "gifDuration", ".txt")),
          "{\"0\":1,\"1\":0.5}".getBytes(StandardCharsets.UTF_8));
      // The durations file is written before PixelActivity is built from the launch intent, so it
      // is already on disk when the screen starts.
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        RecyclerView groups = pixel.get().findViewById(R.id.collectedColorRecyclerView);
        pixel.get().findViewById(R.id.easyBtn).performClick();
        waitFor(() -> groups.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        zoomIn(layout);
        // Each cell holds its colour group number. Groups are numbered from 1, one more than their
        // adapter position, so group g is picked by clicking child g − 1, and every cell holding g
        // is then tapped at its screen centre.
        int[][] ranks = layout.getMPixelBitmapData().getPixelColorIndices();
        for (int group = 1; group <= groups.getAdapter().getItemCount(); group++) {
          groups.getChildAt(group - 1).performClick();
          // 400 ms of looper time lets the group selection apply before its cells are tapped.
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
          for (int x = 0; x < ranks.length; x++) {
            for (int y = 0; y < ranks[x].length; y++) {
              if (ranks[x][y] == group) {
                PointF p = cellCentre(layout, x, y);
                tap(layout, p.x, p.y);
              }
            }
          }
        }
        PixelationReplayFragment replay = (PixelationReplayFragment) waitFor(() ->
            pixel.get().getSupportFragmentManager().findFragmentByTag(PixelationReplayFragment.TAG));
        assertNotNull(replay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(replay.originalLayout.isSelected());
        assertEquals("140", replay.pixel_desc.getText().toString());
        // The file's whole 1 and half 0.5 come back as the doubles 1.0 and 0.5, read by reflection
        // from the replay view's private sequenceDrawer field.
        assertEquals("the replay plays the kept frame durations", Arrays.asList(1.0, 0.5),
            ReflectionHelpers.<PixelFrameRenderer>getField(replay.replayView, "sequenceDrawer").durations);

        // After the heart click and a one-second idle, heart must be selected and the replay view
        // must report its sequence drawable. For star the test waits for the same two conditions
        // instead of idling a fixed time.
        replay.heartLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(replay.heartLayout.isSelected());
        assertTrue(replay.replayView.getPixelSequenceDrawerDrawable());
        replay.starLayout.performClick();
        waitFor(() -> replay.starLayout.isSelected() && replay.replayView.getPixelSequenceDrawerDrawable());
        assertTrue(replay.starLayout.isSelected());
      }
    }
  }
}
