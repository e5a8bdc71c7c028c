/*
 * Opens the free-trial offer from the fifth bottom tab's third menu row and checks the dialog that
 * results. The dialog is found through MoreFragment's child fragment manager by its tag, and its
 * price line is awaited and compared. The Terms and Privacy links are tapped by touches sent
 * through the dialog window's decor view. Native graphics mode gives the text real measured sizes,
 * so the links have true bounds. Each tap must start WebContentActivity with content type 0 or 1,
 * and pressing the free-trial button must leave the dialog open with no valid purchase.
 */
package com.cyvotor.pablo.presentation.subscribe;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.WebContentActivity;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.presentation.more.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J28: More → Premium shows the free-trial offer, its Terms and Privacy links inside the window (text measured
 * natively) open their pages; the purchase flow is unavailable, so the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeFreeTrialDialogFragmentTest {

  @Test
  public void freeTrialOfferLeavesUserUnpaid() throws Exception {
    try (ActivityController<PixelMainActivity> controller = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelMainActivity activity = controller.get();
      ((TabLayout) activity.findViewById(R.id.bottomTab)).getTabAt(4).select();
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
      // The menu is measured and laid out by hand so row 2 has a view holder and real bounds to
      // tap.
      menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      menu.layout(0, 0, 720, 1280);
      View row = menu.findViewHolderForAdapterPosition(2).itemView;
      long now = SystemClock.uptimeMillis();
      float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
      menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      shadowOf(Looper.getMainLooper()).idle();

      MoreFragment more = null;
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof MoreFragment) more = (MoreFragment) f;
      }
      DialogFragment dialog = (DialogFragment) more.getChildFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial");
      assertTrue(dialog.getDialog().isShowing());
      TextView price = dialog.getView().findViewById(R.id.week_price_detail);
      // The price text arrives after the dialog shows, so it is polled for before it is compared.
      assertNotNull(waitFor(() -> price.getText().length() > 0));
      assertEquals("3 days free, then $1.99 per week", price.getText().toString());

      // Touches go through the decor view, so they travel down the dialog window's hierarchy as a
      // real tap would, rather than straight to the link view.
      View decor = dialog.getDialog().getWindow().getDecorView();
      tap(decor, dialog.getView().findViewById(R.id.userTerms));
      // The extra defaults to -1, so that value would mean the start carried no content type;
      // Terms must give 0 and Privacy 1.
      assertEquals(0, started(activity, WebContentActivity.class).getIntExtra("web-content-type", -1));
      tap(decor, dialog.getView().findViewById(R.id.privacy));
      assertEquals(1, started(activity, WebContentActivity.class).getIntExtra("web-content-type", -1));

      dialog.getView().findViewById(R.id.free_btn_layout).performClick();
      // The real 300 ms sleep gives work on other threads time to finish before the looper is
      // drained.
      Thread.sleep(300);
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(dialog.getDialog().isShowing());
      // The user must stay unpaid, because the purchase flow is unavailable.
      assertFalse(PurchaseManager.getInstance().getAnyValid().getValue());
    }
  }

  /** A tap at the view's centre where it shows in the dialog's window (it must lie inside it), sent through the decor. */
  private static void tap(View decor, View view) {
    int[] at = new int[2];
    // Window coordinates match those the decor view receives, since the decor is the window's
    // root.
    view.getLocationInWindow(at);
    // The centre is the window position plus half the size; for example, a 100 by 40 view at
    // 20,300 is tapped at 70,320.
    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
    // The view must have a size and lie wholly inside the decor, or the tap would land on
    // something else or outside the window.
    assertTrue("the link shows inside the window", view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
        && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight());
    long now = SystemClock.uptimeMillis();
    decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    // Runs the click handler the tap queued, so the started activity can be read at once.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
