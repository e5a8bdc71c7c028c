package com.cyvotor.pablo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34 coupon end: when a running coupon runs out, the main screen offers the discounted plans. */
@RunWith(RobolectricTestRunner.class)
public class CouponEndDialogFragmentTest {

  @Test
  public void expiringCouponShowsTheEndOffer() {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    Coupon coupon = new Coupon();
    coupon.setType(2);
    coupon.setExpirationHour(2);
    coupon.setIssuedAt(System.currentTimeMillis() - 2 * 3600000L + 1500);
    coupon.setValid(true);
    PicassoApplication.getInstance().getMainViewModel().getCouponRepository().processCoupon(coupon);
    waitUntil(() -> PurchaseManager.getInstance().getCouponsActive().getValue());

    waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CouponEndDialogFragment.TAG) != null);
    CouponEndDialogFragment offer =
        (CouponEndDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CouponEndDialogFragment.TAG);
    waitUntil(() -> offer.tv_premium_month.getText().length() > 0);
    assertEquals(String.format(activity.getString(R.string.subscription_guide_month_price), 5.99),
        offer.tv_premium_month.getText().toString());
    // the pixel animation: 500 ms, six frames of 100 ms, then the looping second stage (frames 6 and 7)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    waitUntil(() -> !PurchaseManager.getInstance().getCouponsActive().getValue());

    offer.mIvClose.performClick();
    waitUntil(() -> ShadowDialogs.latestMessage().equals(activity.getString(R.string.coupon_end_close_description)));
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_bg).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(offer.isAdded());
  }

  private static class ShadowDialogs {
    static String latestMessage() {
      android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      android.widget.TextView text = d == null ? null : d.findViewById(android.R.id.message);
      return text == null ? "" : text.getText().toString();
    }
  }

  private static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
