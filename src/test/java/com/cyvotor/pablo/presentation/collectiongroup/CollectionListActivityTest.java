/*
 * Goes from the main screen's bottom tab 4 to its menu list and taps the row at position 3 to
 * start CollectionListActivity, then checks that screen's cards. The first card must carry its own
 * nested list of two pictures. Clicking its background must start CategoryActivity with
 * groupItemId "sunny", the same screen a category opens. Unlike the home list tests, @Config uses
 * a 640 dp high screen here.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.category.CategoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J09: More › Collections lists every collection with its pictures; a tap on a card opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CollectionListActivityTest {

  @Test
  public void moreMenuListsCollectionsAndOpensOne() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // The result is unused; the call only waits for the home list before the tab is switched.
      homeList(main.get(), "free_collections");
      ((TabLayout) main.get().findViewById(R.id.bottomTab)).getTabAt(4).select();
      // Idling lets the menu lay out, since findViewHolderForAdapterPosition returns null for rows
      // that are not laid out yet.
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView menu = main.get().findViewById(R.id.menuRecyclerView);
      View row = menu.findViewHolderForAdapterPosition(3).itemView;
      long now = SystemClock.uptimeMillis();
      float x = row.getLeft() + row.getWidth() / 2f;
      float y = row.getTop() + row.getHeight() / 2f;
      // The tap goes in as a down and up pair at the row's centre, 50 ms apart, so it passes
      // through the menu list's touch dispatch.
      menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = started(main.get(), CollectionListActivity.class);

      try (ActivityController<CollectionListActivity> list = Robolectric.buildActivity(CollectionListActivity.class, next).setup()) {
        RecyclerView cards = waitFor(() -> {
          RecyclerView rv = list.get().findViewById(R.id.rv_collections);
          // Any card is enough here; the texts check below looks for the specific collection.
          return rv.getChildCount() > 0 ? rv : null;
        });
        assertNotNull(cards);
        List<String> texts = texts(cards, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Sunny days"));
        RecyclerView pictures = cards.getChildAt(0).findViewById(R.id.rv_items);
        // The nested list of the first card must have both of its pictures attached.
        assertEquals(2, pictures.getChildCount());
        cards.getChildAt(0).findViewById(R.id.layout_background).performClick();
        // The intent is read straight after the click with no idle, so the test needs the start to
        // happen inside the click itself.
        Intent collection = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("sunny", collection.getStringExtra("groupItemId"));
      }
    }
  }
}
