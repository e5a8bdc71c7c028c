/*
 * Covers the promotion-code screen against the test server: an unknown code, a valid code, a code
 * while a subscription is active, and a second code while a coupon runs. Each test first builds
 * the main activity and gets the app's token through waitForToken, which maps to a userSeq on the
 * server whose coupon list is then checked. Codes are registered on the server's state before they
 * are typed, and results are read from the dialog the activity keeps in messageDialog. The
 * subscription test resets billing and server subscriptions in finally.
 */
package com.cyvotor.pablo.presentation.setting;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rm.aa.adremover.TestRMApplication;

/** J33: a user types a promotion code (one the test registered with the server) and registers it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionInputActivityTest {

  @Test
  public void redeemsPromotionCodeAndClosesOnConfirm() throws Exception {
    Robolectric.buildActivity(PixelMainActivity.class).setup();
    // The token appears only once the main activity has reached the server, so it is awaited
    // before the userSeq is looked up.
    String token = waitForToken();
    int userSeq = TestRMApplication.server().state().userSeqOf(token);

    PromotionInputActivity activity = Robolectric.buildActivity(PromotionInputActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.couponInput)).setText("NOTREGISTERED");
    activity.findViewById(R.id.register).performClick();
    // The refusal dialog is kept as refused so the second try can wait for a different dialog
    // object.
    assertNotNull(waitFor(() -> activity.messageDialog != null));
    Dialog refused = activity.messageDialog;
    // A refused code adds nothing to the user's coupons on the server.
    assertTrue(TestRMApplication.server().state().couponsOf(userSeq).isEmpty());
    refused.findViewById(R.id.btn_confirm_bg).performClick();
    // Confirming the refusal leaves the screen open for another try.
    assertFalse(activity.isFinishing());

    // Registered before it is typed, so the server knows the code by the time register is clicked.
    TestRMApplication.server().state().registerCoupon("PIXELFUN", 3, 72);
    ((EditText) activity.findViewById(R.id.couponInput)).setText("PIXELFUN");
    activity.findViewById(R.id.register).performClick();

    // Waiting for a dialog other than refused keeps the old refusal from being read again.
    assertNotNull(waitFor(() -> activity.messageDialog != refused));
    Dialog dialog = activity.messageDialog;
    assertEquals(activity.getString(R.string.days_coupon_applied, 3),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    List<JsonObject> coupons = TestRMApplication.server().state().couponsOf(userSeq);
    // The newest coupon is the last in the server's list, and its type field must be 3.
    assertEquals(3, coupons.get(coupons.size() - 1).get("type").getAsInt());

    dialog.findViewById(R.id.btn_confirm_bg).performClick();
    // Confirming the success dialog closes the screen, unlike the refusal.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void subscriberIsRefusedWithoutAsking() throws Exception {
    TestRMApplication.server().state().registerCoupon("HOUR2", 2, 2);
    // The subscription is set both on the server and in billing, ending 86400000 ms, one day,
    // after now.
    TestRMApplication.server().setSubscription("pablo_weekly", System.currentTimeMillis() + 86400000L);
    BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(new Purchase(
        "{\"productId\":\"pablo_weekly\",\"purchaseToken\":\"t-weekly\",\"autoRenewing\":true}", "")));
    try {
      Robolectric.buildActivity(PixelMainActivity.class).setup();
      String token = waitForToken();
      // The code is typed only after the subscription shows as active, so the refusal rests on it.
      assertNotNull(waitFor(() -> PurchaseManager.getInstance().getSubsActive().getValue()));
      int userSeq = TestRMApplication.server().state().userSeqOf(token);

      PromotionInputActivity activity = Robolectric.buildActivity(PromotionInputActivity.class).setup().get();
      ((EditText) activity.findViewById(R.id.couponInput)).setText("HOUR2");
      activity.findViewById(R.id.register).performClick();

      // The dialog is read right after the click, with no wait, and no coupon reaches the server.
      assertEquals(activity.getString(R.string.pomotion_code_inavailable_for_premium),
          ((TextView) activity.messageDialog.findViewById(android.R.id.message)).getText().toString());
      assertTrue(TestRMApplication.server().state().couponsOf(userSeq).isEmpty());
    } finally {
      // Resets both sides so later tests are not treated as subscribed.
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
      TestRMApplication.server().clearSubscriptions();
    }
  }

  @Test
  public void secondCodeWhileACouponRunsIsRefused() throws Exception {
    TestRMApplication.server().state().registerCoupon("HOUR2", 2, 2);
    TestRMApplication.server().state().registerCoupon("PIXELFUN", 3, 72);
    Robolectric.buildActivity(PixelMainActivity.class).setup();
    int userSeq = TestRMApplication.server().state().userSeqOf(waitForToken());
    PromotionInputActivity activity = Robolectric.buildActivity(PromotionInputActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.couponInput)).setText("HOUR2");
    activity.findViewById(R.id.register).performClick();
    // The first code must be active before the second is tried.
    assertNotNull(waitFor(() -> PurchaseManager.getInstance().getCouponsActive().getValue()));

    ((EditText) activity.findViewById(R.id.couponInput)).setText("PIXELFUN");
    activity.findViewById(R.id.register).performClick();

    assertEquals(activity.getString(R.string.coupon_in_use_exist),
        ((TextView) activity.messageDialog.findViewById(android.R.id.message)).getText().toString());
    // Only the first coupon is stored; the second code adds none.
    assertEquals(1, TestRMApplication.server().state().couponsOf(userSeq).size());
  }

  /** The app's server token, once api/ready has handed it out. */
  public static String waitForToken() throws InterruptedException {
    String token = waitFor(() -> {
      // A missing token reads as the default value and is turned into null, so only a stored token
      // is returned.
      String t = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("authToken", "");
      return t.isEmpty() ? null : t;
    });
    assertNotNull("the app's server token", token);
    return token;
  }
}
