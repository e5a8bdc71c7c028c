/*
 * Drives the purchase flow with the test billing client and the local server. The billing client
 * is given subscription purchases, the running main screen passes them on, and the server records
 * each verification request and answers from the subscriptions set on it. The tests count
 * server.state().verifications() to know a request went out, and read PurchaseManager's LiveData
 * flags to see the outcome. clear empties the billing client's purchases and the server's
 * subscriptions after each test.
 */
package com.cyvotor.pablo.billingV3;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.PixelMainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

/**
 * The purchase state as the main screen sets it up (MainViewModel connects BillingManager, whose
 * subscription purchases feed PurchaseManager, which has them verified by the server): unpaid by
 * default and while the server does not confirm a purchase; on once a store purchase is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
  private static final String MONTHLY = SkuCatalog.SubscriptionSku.SKU_SUBS_MONTH.getSku();
  /**
   * The server comes from the test application, so its recorded verifications can persist across
   * tests. That is why counts are taken as a baseline rather than assumed to start at zero.
   */
  private final LocalServer server = rm.aa.adremover.TestRMApplication.server();

  @After
  public void clear() {
    BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    server.clearSubscriptions();
  }

  @Test
  public void unpaidUntilTheServerConfirmsAStorePurchase() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PurchaseManager purchases = PurchaseManager.getInstance();
      assertFalse(purchases.getAnyValid().getValue());

      // Baseline of recorded verification requests, so the wait below ends only on a request
      // caused by this purchase.
      int asked = server.state().verifications().size();
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(monthly()));
      // No subscription is set on the server yet, so verification must not make the purchase
      // valid.
      assertNotNull(waitFor(() -> server.state().verifications().size() > asked));
      // The sleep and the main-looper idle give a late answer time to post before the flag is
      // checked.
      Thread.sleep(500);
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(purchases.getAnyValid().getValue());

      // The server now knows the monthly SKU with an expiry one hour ahead. Reporting the same
      // purchase again brings a new verification, which the server confirms.
      server.setSubscription(MONTHLY, System.currentTimeMillis() + 3600000L);
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(monthly()));
      assertNotNull(waitFor(() -> purchases.getSubsValid().getValue() && purchases.getAnyValid().getValue()));
    }
  }

  /** A stored subscription past its expiry whose purchase still renews is sent to the server again. */
  @Test
  public void expiredButRenewingSubscriptionIsVerifiedAgain() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PurchaseManager purchases = PurchaseManager.getInstance();
      // The expiry is only one second ahead, so after the 1.5 s sleep the stored subscription has
      // lapsed while the purchase still reports autoRenewing true.
      server.setSubscription(MONTHLY, System.currentTimeMillis() + 1000L);
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(monthly()));
      assertNotNull(waitFor(() -> purchases.getSubsValid().getValue()));
      Thread.sleep(1500);

      int asked = server.state().verifications().size();
      // Reporting the purchase again must send a new request to the server rather than being
      // settled from the stored expiry.
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(monthly()));
      assertNotNull(waitFor(() -> server.state().verifications().size() > asked));
    }
  }

  private static Purchase monthly() throws Exception {
    // autoRenewing true matters for the second test, whose subscription has expired but still
    // renews. The signature argument is left empty.
    return new Purchase("{\"packageName\":\"com.cyvotor.pablo\",\"productId\":\"" + MONTHLY
        + "\",\"purchaseToken\":\"t-data-token\",\"autoRenewing\":true}", "");
  }
}
