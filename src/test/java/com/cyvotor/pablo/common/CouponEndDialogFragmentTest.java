/*
 * Feeds a coupon straight into the main view model's coupon repository and follows it until it
 * expires on the main screen. PurchaseManager marks coupons active, and the end-offer dialog
 * appears under its tag showing the monthly price. After the main looper is advanced, coupons must
 * turn inactive. Closing the dialog first asks for confirmation, and confirming removes the
 * dialog.
 */
package com.cyvotor.pablo.common;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.coupon.CouponDialogFragmentTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34 coupon end: when a running coupon runs out, the main screen offers the discounted plans. */
@RunWith(RobolectricTestRunner.class)
public class CouponEndDialogFragmentTest {

  @Test
  public void expiringCouponShowsTheEndOffer() throws Exception {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    Coupon coupon = new Coupon();
    coupon.setType(2);
    coupon.setExpirationHour(2);
    // Issued two hours minus 1.5 s ago with a two-hour expiration, so the coupon runs out 1.5 s
    // into the test.
    coupon.setIssuedAt(System.currentTimeMillis() - 2 * 3600000L + 1500);
    coupon.setValid(true);
    PicassoApplication.getInstance().getMainViewModel().getCouponRepository().processCoupon(coupon);
    assertNotNull(waitFor(() -> PurchaseManager.getInstance().getCouponsActive().getValue()));

    CouponEndDialogFragment offer =
        (CouponEndDialogFragment) waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CouponEndDialogFragment.TAG));
    assertNotNull(offer);
    assertNotNull(waitFor(() -> offer.tv_premium_month.getText().length() > 0));
    // The expected text is built from the same string resource, with 5.99 as the monthly price the
    // offer should show.
    assertEquals(String.format(activity.getString(R.string.subscription_guide_month_price), 5.99),
        offer.tv_premium_month.getText().toString());
    // the pixel animation: 500 ms, six frames of 100 ms, then the looping second stage (frames 6 and 7)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    // By now the coupon's remaining 1.5 s have passed, so coupons must be reported inactive.
    assertNotNull(waitFor(() -> !PurchaseManager.getInstance().getCouponsActive().getValue()));

    // Tapping close opens a confirmation dialog, found by its description text. Only its confirm
    // button dismisses the offer.
    offer.mIvClose.performClick();
    waitForDialog(activity.getString(R.string.coupon_end_close_description)).findViewById(R.id.btn_confirm_bg).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(offer.isAdded());
  }
}
