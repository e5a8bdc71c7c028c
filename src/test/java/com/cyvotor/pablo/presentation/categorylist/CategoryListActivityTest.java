/*
 * Opens the full category list from the home row at position 1 and checks that it shows the three
 * categories in order. It then taps the first row and checks that a CategoryActivity intent for
 * "places" follows. The tap is sent to the RecyclerView as a down and up pair, so it passes
 * through the list's touch dispatch rather than calling a view's click directly.
 */
package com.cyvotor.pablo.presentation.categorylist;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.category.CategoryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J09: the category row on the home tab opens the list of all categories; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class CategoryListActivityTest {

  @Test
  public void categoryListOpensTheTappedCategory() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      homeList(main.get(), "free_places").findViewHolderForAdapterPosition(1).itemView.performClick();
      Intent next = started(main.get(), CategoryListActivity.class);

      try (ActivityController<CategoryListActivity> list = Robolectric.buildActivity(CategoryListActivity.class, next).setup()) {
        RecyclerView rows = waitFor(() -> {
          RecyclerView rv = list.get().findViewById(R.id.rv_items);
          return rv.getChildCount() == 3 ? rv : null;
        });
        assertNotNull(rows);
        // assertEquals on the whole list checks the order, and it fails if any other text appears
        // in the rows.
        assertEquals(Arrays.asList("Places", "Nature", "Love"), texts(rows, new ArrayList<>()));
        Thread.sleep(300);
        View places = rows.getChildAt(0);
        // getLeft and getTop are relative to the parent list, so this is the row's centre in the
        // coordinates that rows.dispatchTouchEvent expects.
        float x = places.getLeft() + places.getWidth() / 2f;
        float y = places.getTop() + places.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later, well under the long-press
        // timeout, so the pair counts as a tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs any click work the list posted before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent category = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // The group id is the lower-case key of the first row, "places".
        assertEquals("places", category.getStringExtra("groupItemId"));
      }
    }
  }
}
