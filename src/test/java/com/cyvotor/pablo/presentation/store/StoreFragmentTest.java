/*
 * Tests the store screen, each time with PixelMainActivity set up first. The first test waits for
 * the product adapter to fill and lays the list out at a fixed size so a row view exists. It then
 * checks the single row's title and price and taps the row's centre with raw touch events,
 * expecting a ProductActivity intent that carries the pack's productId. The second test starts the
 * store with a productId extra and uses a helper that drains started intents. It expects the
 * product screen at start, none after recreation, and one again after a new intent.
 */
package com.cyvotor.pablo.presentation.store;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** J26: the store lists the server's pack; tapping it opens the pack's product screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreFragmentTest {

  @Test
  public void storeListsPackAndOpensIt() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup()) {
      StoreActivity activity = controller.get();
      RecyclerView products = activity.findViewById(R.id.rv_products);
      assertNotNull(waitFor(() -> products.getAdapter().getItemCount() > 0));
      // The RecyclerView creates view holders only once it is measured and laid out; 720 by 1280
      // px is the 360 by 640 dp screen at xhdpi's 2x density.
      products.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      products.layout(0, 0, 720, 1280);
      assertEquals(1, products.getAdapter().getItemCount());
      // findViewHolderForAdapterPosition would give null without the layout above.
      View row = products.findViewHolderForAdapterPosition(0).itemView;
      assertEquals("Star pack", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
      assertEquals("US $ 0.99", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

      shadowOf(activity).clearNextStartedActivities();
      long now = SystemClock.uptimeMillis();
      // The list is laid out at 0,0, so the row's bounds are already in the list's own
      // coordinates, which dispatchTouchEvent expects.
      float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
      products.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      // The down and up fall on one point 50 ms apart, which makes a tap rather than a drag or
      // long press.
      products.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(activity).getNextStartedActivity();
      assertEquals("com.cyvotor.pablo.presentation.product.ProductActivity", next.getComponent().getClassName());
      assertEquals("pack_stars", next.getStringExtra("productId"));
    }
  }

  /** The product screen started since the last look, or null; other screens started meanwhile are passed over. */
  private static Intent productScreenStarted(StoreActivity activity) {
    // getNextStartedActivity removes each intent it returns, so every call of this helper sees
    // only starts made since the previous call.
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      if ("com.cyvotor.pablo.presentation.product.ProductActivity".equals(next.getComponent().getClassName())) return next;
    }
    return null;
  }

  /** A product id opens its product screen once at start, not again on recreation, and again when it comes to the open store. */
  @Test
  public void productIdOpensProductScreen() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class,
             new Intent().putExtra("productId", "pack_stars")).setup()) {
      assertEquals("pack_stars", productScreenStarted(controller.get()).getStringExtra("productId"));

      // Recreation keeps the same launch intent, so this null shows the productId is not acted on
      // a second time.
      controller.recreate();
      assertNull(productScreenStarted(controller.get()));

      // The new intent reaches the already running store, and it must open the product screen
      // again.
      controller.newIntent(new Intent().putExtra("productId", "pack_stars"));
      Intent next = productScreenStarted(controller.get());
      assertNotNull(next);
      assertEquals("pack_stars", next.getStringExtra("productId"));
    }
  }
}
