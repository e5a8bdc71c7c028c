/*
 * Checks that the weekly best row on the home list starts WeeklyBestActivity, and that its grid
 * shows three ranked cells labelled 1, 2 and 3. It also checks that the header is laid out whole.
 * assertHeaderWhole is public and static, so other screen tests with the same header can call it
 * on their own activity.
 */
package com.cyvotor.pablo.presentation.category;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J09: the weekly best row on the home tab opens the ranked list of its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class WeeklyBestActivityTest {

  @Test
  public void weeklyBestRowOpensTheRankedPictures() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = homeList(main.get(), "free_places");
      home.findViewHolderForAdapterPosition(3).itemView.performClick();
      Intent next = started(main.get(), WeeklyBestActivity.class);

      try (ActivityController<WeeklyBestActivity> best = Robolectric.buildActivity(WeeklyBestActivity.class, next).setup()) {
        RecyclerView grid = waitFor(() -> {
          RecyclerView rv = best.get().findViewById(R.id.recyclerView);
          return rv.getChildCount() == 3 ? rv : null;
        });
        assertNotNull(grid);
        List<String> texts = texts(grid, new ArrayList<>());
        // containsAll ignores order and extra texts, so only the three rank labels need to be
        // present.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1", "2", "3")));
        assertHeaderWhole(best.get());
      }
    }
  }

  /** The header's last line (the count or update date) stands whole in it; the title bar stays hidden until the list scrolls. */
  public static void assertHeaderWhole(Activity activity) {
    ViewGroup header = activity.findViewById(R.id.layout_category_Info);
    View count = header.findViewById(R.id.tv_itemCount);
    // The box starts in the count view's own coordinates, from 0,0 to its width and height.
    Rect box = new Rect(0, 0, count.getWidth(), count.getHeight());
    // This shifts the box by each parent's offset up to the header, so its bottom becomes a
    // distance from the header's top. For example, a 20 px high count placed 90 px down gives a
    // bottom of 110, which passes only if the header is at least 110 px high.
    header.offsetDescendantRectToMyCoords(count, box);
    // A zero height means the count was never laid out; a bottom below the header's height means
    // its last line is cut off.
    assertTrue(box + " in a header " + header.getHeight() + " high", box.height() > 0 && box.bottom <= header.getHeight());
    // The alpha must be exactly 0, with no tolerance.
    assertEquals(0f, activity.findViewById(R.id.layout_title).getAlpha(), 0f);
  }
}
