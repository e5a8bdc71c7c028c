/*
 * Drives the product screen for one pack, opened from its productId extra, through scrolling, an
 * unpaid buy click, a tap on the first item and a tap on Close, checking alpha and visibility
 * after each step. The main activity is built first and stays open beside the product activity,
 * and try-with-resources closes both controllers at the end. shownAlpha gives the alpha a view
 * actually shows by multiplying up through its parents. tapFirstItem forces a 720 by 1280 pixel
 * layout so the list has a first child to touch.
 */
package com.cyvotor.pablo.presentation.product;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J26: buying a pack with the billing stand-in (unpaid): the buy button stays and items stay locked.
 * At the top the title bar is hidden and Close shows; scrolling (480dp high, so one picture
 * scrolls) fades the bar in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp-xhdpi")
public class ProductFragmentTest {

  @Test
  public void buyingUnpaidLeavesPackLocked() throws Exception {
    Intent intent = new Intent().putExtra("productId", "pack_stars");
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class, intent).setup()) {
      ProductActivity activity = controller.get();
      RecyclerView items = activity.findViewById(R.id.rv_items);
      assertNotNull(waitFor(() -> items.getAdapter().getItemCount() > 0));
      assertEquals("Star pack", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
      // Runs every task queued on the main looper so the alpha checks read the settled state
      // rather than one still waiting to be posted.
      shadowOf(Looper.getMainLooper()).idle();
      View title = activity.findViewById(R.id.layout_title), close = activity.findViewById(R.id.iv_close);
      assertEquals(0f, title.getAlpha(), 0f);
      // Close is checked through shownAlpha, not getAlpha, so a faded parent also counts; 1 means
      // every view from Close up to the root is opaque.
      assertEquals(1f, shownAlpha(close), 0f);
      // A 32 pixel scroll is enough to lift the title bar's alpha above zero, while Close keeps a
      // full shown alpha.
      items.scrollBy(0, 32);
      assertTrue(title.getAlpha() > 0f);
      assertEquals(1f, shownAlpha(close), 0f);
      View buy = activity.findViewById(R.id.layout_purchase);
      assertEquals("US $ 0.99", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
      assertEquals(View.VISIBLE, buy.getVisibility());
      buy.performClick();
      // Sleeps 300 ms of wall time and then drains the main looper, so anything the click delivers
      // later is handled before the checks.
      Thread.sleep(300);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.VISIBLE, buy.getVisibility());
      assertEquals(View.GONE, activity.findViewById(R.id.layout_purchase_completed).getVisibility());

      tapFirstItem(activity);
      shadowOf(Looper.getMainLooper()).idle();
      // Tapping an item of a pack that is not bought starts no activity; tapFirstItem clears the
      // started-activity queue first, so only this tap counts.
      assertNull(shadowOf(activity).getNextStartedActivity());
      tapOnScreen(activity, close);
      assertTrue(activity.isFinishing());
    }
  }

  private static float shownAlpha(View view) {
    float alpha = 1f;
    // Walks up the parent chain while each parent is a View and stops at the first parent that is
    // not, such as the view root; e.g. 0.5 on the view under a parent at 0.4 gives 0.2.
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      alpha *= v.getAlpha();
    }
    return alpha;
  }

  /** Taps the first picture of the pack's list, laid out as on a phone. */
  public static void tapFirstItem(ProductActivity activity) {
    RecyclerView items = activity.findViewById(R.id.rv_items);
    // Measures and lays out at exactly 720 by 1280 pixels, which is 360dp by 640dp at the xhdpi
    // factor of 2, so getChildAt(0) has bounds even if the activity's own pass left none.
    items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    items.layout(0, 0, 720, 1280);
    View tile = items.getChildAt(0);
    shadowOf(activity).clearNextStartedActivities();
    long now = SystemClock.uptimeMillis();
    // Down and up on the same centre point, 50 ms apart, make a tap rather than a drag or long
    // press; e.g. a tile at left 0 with width 360 is hit at x 180.
    float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
    items.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    items.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
