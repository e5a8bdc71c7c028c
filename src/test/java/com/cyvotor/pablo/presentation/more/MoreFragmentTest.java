/*
 * Robolectric tests of the More tab in the main activity. Each test sets up the activity, selects
 * tab index 4 through showMoreTab and checks that the Store entry starts StoreActivity. The first
 * test reaches the store by touching the first menu row, the second by handing the activity a
 * navigation event for the Store destination. Both tests clear the record of started activities
 * first, so the intent read afterwards can only come from the action under test.
 */
package com.cyvotor.pablo.presentation.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.navigation.Destination;
import com.cyvotor.pablo.presentation.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J25: the More tab lists the six sections; tapping Store opens the store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreFragmentTest {

  @Test
  public void moreTabListsSectionsAndOpensStore() {
    try (ActivityController<PixelMainActivity> controller = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelMainActivity activity = controller.get();
      showMoreTab(activity);

      RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
      assertNotNull(menu);
      // measure(0, 0) passes UNSPECIFIED specs, and layout then fixes the list at 720 by 1280
      // pixels so that rows are bound and the holder at position 0 exists for the lookups below.
      menu.measure(0, 0);
      menu.layout(0, 0, 720, 1280);
      assertEquals(6, menu.getAdapter().getItemCount());
      TextView storeTitle = menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
      assertEquals(activity.getString(R.string.store), storeTitle.getText().toString());

      shadowOf(activity).clearNextStartedActivities();
      android.view.View row = menu.findViewHolderForAdapterPosition(0).itemView;
      // Taps the centre of the first row in list coordinates; tap idles the main looper, so the
      // click's work runs before the started intent is read.
      tap(menu, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
      Intent next = shadowOf(activity).getNextStartedActivity();
      assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
    }
  }

  @Test
  public void aLinkToAMoreSectionOpensItOnceTheTabIsShown() {
    try (ActivityController<PixelMainActivity> controller = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelMainActivity activity = controller.get();
      showMoreTab(activity);
      shadowOf(activity).clearNextStartedActivities();

      // The Store event arrives after the tab is already shown; idling lets any navigation it
      // posts run before the started activity is checked.
      activity.onSubPageMoveToEvent(new PlaybackSelection(Destination.Store, false));
      shadowOf(Looper.getMainLooper()).idle();

      Intent next = shadowOf(activity).getNextStartedActivity();
      assertNotNull("the store opens", next);
      assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
    }
  }

  /**
   * Idles before and after selecting tab index 4, so the tab layout exists when it is looked up
   * and the tab's fragment has run its start-up work before callers search its views.
   */
  private static void showMoreTab(PixelMainActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    TabLayout tabs = activity.findViewById(R.id.bottomTab);
    tabs.getTabAt(4).select();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A DOWN and, 50 ms later, an UP at the same point form a short tap that the view's touch
   * handling turns into a click; the looper is then idled.
   */
  private static void tap(android.view.View view, float x, float y) {
    long now = android.os.SystemClock.uptimeMillis();
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
