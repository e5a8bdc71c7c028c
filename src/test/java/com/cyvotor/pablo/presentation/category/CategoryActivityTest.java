/*
 * Drives the home tab of the main screen under Robolectric and checks that tapping a category
 * card, or a card inside the collections row, starts the category screen for the right group. Both
 * tests click a view and then call openGroup. openGroup reads the intent the main screen started,
 * checks its groupItemId extra, builds the category screen from that intent and waits until its
 * grid has rows.
 */
package com.cyvotor.pablo.presentation.category;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J09: a category or collection card on the home tab opens its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class CategoryActivityTest {

  @Test
  public void homeCategoryCardOpensItsPictures() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = homeList(main.get(), "free_places");
      // Adapter position 2 of the "free_places" home list is the category card; its background
      // layout takes the click.
      home.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_background).performClick();
      RecyclerView grid = openGroup(main.get(), "nature");
      assertEquals("Flowers, sun and stars", ((TextView) grid.getRootView().findViewById(R.id.tv_title)).getText().toString());
      // getChildCount counts only attached child views, so this count depends on the tall screen
      // set in @Config.
      assertEquals(3, grid.getChildCount());
    }
  }

  @Test
  public void homeCollectionCardOpensItsPictures() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = homeList(main.get(), "free_places");
      // Position 8 holds a nested list of collection cards, and its first child is the card
      // clicked.
      RecyclerView collections = home.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.recyclerView);
      collections.getChildAt(0).findViewById(R.id.layout_background).performClick();
      RecyclerView grid = openGroup(main.get(), "sunny");
      assertEquals("Sunny days", ((TextView) grid.getRootView().findViewById(R.id.tv_title)).getText().toString());
      assertEquals(2, grid.getChildCount());
    }
  }

  private static RecyclerView openGroup(PixelMainActivity main, String groupId) throws Exception {
    Intent next = started(main, CategoryActivity.class);
    assertEquals(groupId, next.getStringExtra("groupItemId"));
    CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
    // The lambda gives null until the grid has at least one child, and the result is asserted
    // non-null below, so an empty grid fails the test.
    RecyclerView grid = waitFor(() -> {
      RecyclerView rv = category.findViewById(R.id.recyclerView);
      return rv.getChildCount() > 0 ? rv : null;
    });
    assertNotNull(grid);
    return grid;
  }
}
