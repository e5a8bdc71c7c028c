/*
 * Opens the "Recommended for you" row from the main screen's home list and checks the screen it
 * starts. Each test clicks the row at adapter position 4, takes the intent the main screen
 * started, and builds RecommendedItemsActivity from it. Both controllers sit in try-with-resources
 * so they are closed when the test ends. The first test checks the title text and reuses
 * WeeklyBestActivityTest.assertHeaderWhole for the header layout. The second recreates the screen
 * first and then checks that every cell's new and pay badges are GONE.
 */
package com.cyvotor.pablo.presentation.category;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The "Recommended for you" row on the home tab opens the list of its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class RecommendedItemsActivityTest {

  @Test
  public void recommendedRowOpensItsPictures() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = homeList(main.get(), "free_places");
      // The whole item view at position 4 is clicked, not an inner background as for category
      // cards.
      home.findViewHolderForAdapterPosition(4).itemView.performClick();
      Intent next = started(main.get(), RecommendedItemsActivity.class);

      try (ActivityController<RecommendedItemsActivity> recommended = Robolectric.buildActivity(RecommendedItemsActivity.class, next).setup()) {
        RecyclerView grid = waitFor(() -> {
          RecyclerView rv = recommended.get().findViewById(R.id.recyclerView);
          // Waiting for exactly 3 children keeps the checks below from running on a partly filled
          // grid.
          return rv.getChildCount() == 3 ? rv : null;
        });
        assertNotNull(grid);
        // Texts are gathered from the whole content view, because the title can sit outside the
        // grid.
        List<String> texts = texts(recommended.get().findViewById(android.R.id.content), new ArrayList<>());
        // The list itself is the failure message, so a failure shows which texts were found.
        assertTrue(texts.toString(), texts.contains("Recommended for you"));
        WeeklyBestActivityTest.assertHeaderWhole(recommended.get());
      }
    }
  }

  /** The list hides the new and pay badges, also after the screen is recreated (e.g. rotated). */
  @Test
  public void recreatedListStillHidesTheBadges() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = homeList(main.get(), "free_places");
      home.findViewHolderForAdapterPosition(4).itemView.performClick();
      Intent next = started(main.get(), RecommendedItemsActivity.class);

      try (ActivityController<RecommendedItemsActivity> recommended = Robolectric.buildActivity(RecommendedItemsActivity.class, next).setup()) {
        // recreate destroys the activity and builds a new one before any wait, so every later
        // recommended.get() returns the rebuilt instance.
        recommended.recreate();
        RecyclerView grid = waitFor(() -> {
          RecyclerView rv = recommended.get().findViewById(R.id.recyclerView);
          return rv.getChildCount() == 3 ? rv : null;
        });
        assertNotNull(grid);
        // Every attached cell is checked, so a single cell that shows either badge fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
          assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.iv_new).getVisibility());
          assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.iv_pay).getVisibility());
        }
      }
    }
  }
}
