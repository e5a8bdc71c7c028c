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
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J13 (effects): a gallery picture finished in easy mode is replayed with the heart effect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelationReplayFragmentTest {

  @Test
  public void finishedInEasyModeReplaysWithEffects() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), EasyModeFragmentTest.galleryHeart());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        RecyclerView groups = pixel.get().findViewById(R.id.collectedColorRecyclerView);
        pixel.get().findViewById(R.id.easyBtn).performClick();
        waitFor(() -> groups.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        zoomIn(layout);
        int[][] ranks = layout.getMPixelBitmapData().getPixelColorIndices();
        for (int group = 1; group <= groups.getAdapter().getItemCount(); group++) {
          groups.getChildAt(group - 1).performClick();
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
