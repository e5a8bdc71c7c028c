/*
 * Walks through the screens a user sees after paying. For a subscription, the server holds the
 * weekly SKU as valid for seven days. Once PurchaseManager confirms the purchase from the test
 * billing client, Settings is opened and its premium row is read. For a pack, an in-app purchase
 * is set before the screens start. ProductActivity, opened on that product, must show the
 * completed layout and start PixelActivity when its first picture is tapped.
 */
package com.cyvotor.pablo.billingV3;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.product.ProductFragmentTest.tapFirstItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.presentation.setting.SettingActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rm.aa.adremover.TestRMApplication;

/**
 * Purchase rules seen by the user (PurchaseManagerTest covers unpaid / verified state itself): a verified weekly
 * subscription shows on the Settings premium row; a bought pack opens its pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseRulesTest {

  /**
   * Raw purchase JSON for the weekly subscription. Its productId matches the SKU set on the server
   * in the first test.
   */
  private static final String WEEKLY =
      "{\"productId\":\"pablo_weekly\",\"packageName\":\"com.cyvotor.pablo\",\"purchaseToken\":\"sub-1\",\"autoRenewing\":true}";

  @After
  public void unpaid() {
    // The two tests set different purchase types, and purchases and server state outlive a test,
    // so all three are emptied to leave the next test unpaid.
    BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.emptyList());
    BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.emptyList());
    TestRMApplication.server().clearSubscriptions();
  }

  @Test
  public void verifiedSubscriptionShowsInSettings() throws Exception {
    // The expiry is seven days ahead in milliseconds, so the subscription stays valid for the
    // whole test.
    TestRMApplication.server().setSubscription("pablo_weekly", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(new Purchase(WEEKLY, "")));
      // Settings is opened only after the subscription is confirmed, so the premium row has the
      // verified state to show.
      assertNotNull(waitFor(() -> PurchaseManager.getInstance().getSubsValid().getValue()));
      try (ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup()) {
        TextView premium = settings.get().findViewById(R.id.getPremiumView).findViewById(R.id.subText);
        // The row's text can arrive after setup, so the test waits for it before comparing.
        assertNotNull(waitFor(() -> premium.getText().length() > 0));
        assertEquals("1 week subscription active", premium.getText().toString());
      }
    }
  }

  @Test
  public void boughtPackOpensItsPictures() throws Exception {
    // The pack purchase is set before the screens start, so it is already there when
    // ProductActivity loads.
    BillingClient.setPurchases(BillingClient.SkuType.INAPP, Collections.singletonList(
        new Purchase("{\"productId\":\"pack_stars\",\"purchaseToken\":\"p-1\",\"purchaseTime\":1700000000000}", "")));
    // The productId extra selects which product the screen shows.
    Intent intent = new Intent().putExtra("productId", "pack_stars");
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class, intent).setup()) {
      ProductActivity activity = controller.get();
      RecyclerView items = activity.findViewById(R.id.rv_items);
      View completed = activity.findViewById(R.id.layout_purchase_completed);
      // The item list and the completed layout can both fill in after setup, so the test polls for
      // both together.
      assertNotNull(waitFor(() -> items.getAdapter().getItemCount() > 0 && completed.getVisibility() == View.VISIBLE));
      // An owned pack must keep the purchase layout hidden.
      assertEquals(View.GONE, activity.findViewById(R.id.layout_purchase).getVisibility());

      tapFirstItem(activity);
      // waitFor polls until the tap has started an activity, then returns that intent.
      Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
      assertEquals(PixelActivity.class.getName(), next.getComponent().getClassName());
    }
  }
}
