/*
 * Builds the main activity, queues a coupon on the repository's coupon store, waits for the review
 * dialog and follows its button to the store listing. The RESULT_OK sent back must dismiss the
 * dialog, make the active-coupon value non-null and make isSeen(3) true.
 */
package com.cyvotor.pablo.presentation.review;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J35: after a first completion the main screen offers a coupon for rating the app in the store. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDialogFragmentTest {

  @Test
  public void ratingInTheStoreGrantsThe72HourCoupon() throws Exception {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    CouponBO coupons = PicassoApplication.getInstance().getMainViewModel().getCouponRepository();
    coupons.couponStore.enqueue();
    ReviewDialogFragment review =
        (ReviewDialogFragment) waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reviewDialogFragment"));
    assertNotNull(review);

    review.clickDelegator.performClick();
    // The store is opened for a result, so the intent is taken from
    // getNextStartedActivityForResult rather than getNextStartedActivity.
    ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
    // The listing must be the market details link built from this app's own package name.
    assertEquals("market://details?id=" + activity.getPackageName(), store.intent.getDataString());

    // Sending RESULT_OK back for the same intent delivers it as that request's result; idling the
    // looper then runs whatever the result posted.
    shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(review.isAdded());
    assertNotNull(waitFor(() -> PurchaseManager.getInstance().getCouponsActive().getValue()));
    assertNotNull(waitFor(() -> coupons.isSeen(3)));
  }
}
