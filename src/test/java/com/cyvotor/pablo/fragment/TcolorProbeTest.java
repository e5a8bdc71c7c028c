package com.cyvotor.pablo.fragment;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TcolorProbeTest {
  @Test
  public void probe() throws Exception {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), EasyModeFragmentTest.galleryHeart());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EasyModeFragment fragment = (EasyModeFragment) pixel.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG);
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        RecyclerView groups = pixel.get().findViewById(R.id.collectedColorRecyclerView);
        zoomIn(layout);
        pixel.get().findViewById(R.id.bt_paint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Set<Integer> tapped = new HashSet<>();
        for (int colour = 1; colour <= 3; colour++) {
          System.out.println("PROBE colour " + layout.getDrawingColorIndex() + " done " + layout.getColorAdder().getCompletedCount() + " sel " + layout.getColorAdder().advantage.isSelected(2));
          tapColour(layout, colour, tapped);
          int filled = colour;
          waitFor(() -> layout.getDrawingColorIndex() != filled || layout.getColorAdder().getRemainingCount() == 0);
        }
        System.out.println("PROBE done " + layout.getColorAdder().getCompletedCount() + " remaining " + layout.getColorAdder().getRemainingCount());
        Object replay = waitFor(() -> pixel.get().getSupportFragmentManager().findFragmentByTag(PixelationReplayFragment.TAG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PixelationReplayFragment r = (PixelationReplayFragment) replay;
        System.out.println("PROBE replay " + replay + " frags " + pixel.get().getSupportFragmentManager().getFragments());
      }
    }
  }
}
