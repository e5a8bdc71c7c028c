package com.cyvotor.pablo.presentation.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J35: after a first completion the main screen offers a coupon for rating the app in the store. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDialogFragmentTest {

  @Test
  public void ratingInTheStoreGrantsThe72HourCoupon() {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    CouponBO coupons = PicassoApplication.getInstance().getMainViewModel().getCouponRepository();
    coupons.couponStore.enqueue();
    waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("reviewDialogFragment") != null);
    ReviewDialogFragment review =
        (ReviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reviewDialogFragment");

    review.clickDelegator.performClick();
    ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
    assertEquals("market://details?id=" + activity.getPackageName(), store.intent.getDataString());

    shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(review.isAdded());
    waitUntil(() -> PurchaseManager.getInstance().getCouponsActive().getValue());
    waitUntil(() -> coupons.isSeen(3));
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
