/*
 * Checks the store's purchase list against a billing client primed with one in-app purchase: the
 * list shows that pack with its cover to the left of its name, and restore ends in the completion
 * toast. The purchase is set before either activity is built, and the After method resets in-app
 * purchases to empty so later tests see none. The list activity is built from the intent the store
 * started when its purchase-list link was clicked.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.store.StoreActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J27: the store's purchase list shows the bought pack; restore puts its pictures back and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseListFragmentTest {

  @After
  public void unpaid() {
    // Runs after the test even when it fails, so the primed purchase does not carry over into
    // other tests.
    BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.emptyList());
  }

  @Test
  public void purchaseListShowsBoughtPackAndRestores() throws Exception {
    // One in-app purchase of pack_stars, in the JSON form the Purchase constructor reads.
    BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.singletonList(
        new Purchase("{\"productId\":\"pack_stars\",\"purchaseToken\":\"t1\",\"purchaseTime\":1700000000000}", "")));
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class).setup()) {
      // Clearing the queue first makes the next started activity the one the click launches.
      shadowOf(store.get()).clearNextStartedActivities();
      store.get().findViewById(R.id.tv_purchase_list).performClick();
      Intent next = shadowOf(store.get()).getNextStartedActivity();
      assertEquals(PurchaseListActivity.class.getName(), next.getComponent().getClassName());

      try (ActivityController<PurchaseListActivity> controller = Robolectric.buildActivity(PurchaseListActivity.class, next).setup()) {
        PurchaseListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_purchase_list);
        assertNotNull(waitFor(() -> list.getAdapter().getItemCount() > 0));
        // The list is laid out by hand at 720 by 1280 pixels so getChildAt(0) exists and has real
        // bounds for the position checks.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Star pack", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        View cover = list.getChildAt(0).findViewById(R.id.iv_cover), name = list.getChildAt(0).findViewById(R.id.tv_name);
        int[] coverAt = new int[2], nameAt = new int[2];
        cover.getLocationOnScreen(coverAt);
        name.getLocationOnScreen(nameAt);
        // The cover needs a width and must end at or before the point where the name starts; e.g.
        // a cover at x 16 with width 96 ends at 112, so the name must start at 112 or later.
        assertTrue("the cover stands left of the pack's name", cover.getWidth() > 0 && coverAt[0] + cover.getWidth() <= nameAt[0]);

        View restore = activity.findViewById(R.id.tv_restore_purchase);
        assertEquals(View.VISIBLE, restore.getVisibility());
        restore.performClick();
        String expected = activity.getString(R.string.product_restore_complete);
        // The toast is waited for rather than read at once, and must carry exactly the
        // restore-complete string.
        assertNotNull(waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
      }
    }
  }
}
