/*
 * Covers the subscribers' preview screen and its PreviewImageView banner. One test scrolls the
 * home list until the floating banner shows, taps it and checks that the preview starts. It then
 * checks the preview's first two sections and that tapping a premium picture offers the free-trial
 * dialog. Another test makes the test server and the billing client both report a monthly
 * subscription, then waits for the preview to finish. The last two tests use PreviewImageView
 * alone: binding a bitmap twice must add exactly one live RedrawThread, and each new banner must
 * draw its own picture.
 */
package com.cyvotor.pablo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.MainVH.PreviewImageView;
import com.cyvotor.pablo.billingV3.SkuCatalog;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rm.aa.adremover.TestRMApplication;

/** J08: from the home's floating banner, preview the subscribers' content; a tap asks to subscribe; a subscription closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class UnlimitedPreviewActivityTest {

  @After
  public void unsubscribe() {
    // Subscriptions are cleared on both the billing client and the server, so one set by a test
    // does not carry into the next.
    BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    TestRMApplication.server().clearSubscriptions();
  }

  @Test
  public void previewShowsPremiumSectionsAndATapOffersTheSubscription() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView home = FreeOrUnlimitedHomeFragmentTest.homeList(main.get(), "free_collections");
      // Scrolls the list 800 pixels down, far enough that the floating banner must be VISIBLE.
      home.scrollBy(0, 800);
      View banner = main.get().findViewById(R.id.layout_floating_banner);
      assertEquals(View.VISIBLE, banner.getVisibility());
      // Clearing earlier starts makes the next recorded start the one caused by the banner tap.
      shadowOf(main.get()).clearNextStartedActivities();
      banner.performClick();
      Intent next = shadowOf(main.get()).getNextStartedActivity();
      assertEquals(UnlimitedPreviewActivity.class.getName(), next.getComponent().getClassName());

      try (ActivityController<UnlimitedPreviewActivity> preview = Robolectric.buildActivity(UnlimitedPreviewActivity.class, next).setup()) {
        Fragment fragment = preview.get().getSupportFragmentManager().findFragmentByTag("unlimitedPreviewFragment");
        // Polls until the preview fragment's list has an adapter with at least one row, then
        // returns that list.
        RecyclerView list = FreeOrUnlimitedHomeFragmentTest.waitFor(() -> {
          RecyclerView rv = fragment.getView().findViewById(R.id.recyclerView);
          return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        assertNotNull(list);
        assertEquals(Arrays.asList("preview_banner", "preview_recommended"),
            FreeOrUnlimitedHomeFragmentTest.sectionIds(list).subList(0, 2));
        assertTrue(FreeOrUnlimitedHomeFragmentTest.pictureShown(list.findViewHolderForAdapterPosition(1).itemView));

        // Without a subscription, tapping the first premium row adds the free-trial dialog under
        // the tag "subscriptionDialogFreeTrial".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Fragment dialog = preview.get().getSupportFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial");
        assertTrue(dialog instanceof SubscribeFreeTrialDialogFragment);
      }
    }
  }

  @Test
  public void previewClosesOnceSubscribed() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      FreeOrUnlimitedHomeFragmentTest.homeList(main.get(), "free_collections");
      UnlimitedPreviewActivity.startFromActivity(main.get(), true);
      Intent next = FreeOrUnlimitedHomeFragmentTest.started(main.get(), UnlimitedPreviewActivity.class);
      try (ActivityController<UnlimitedPreviewActivity> preview = Robolectric.buildActivity(UnlimitedPreviewActivity.class, next).setup()) {
        assertFalse(preview.get().isFinishing());
        String monthly = SkuCatalog.SubscriptionSku.SKU_SUBS_MONTH.getSku();
        // Expiry is one hour ahead: 3,600,000 ms added to the current time.
        TestRMApplication.server().setSubscription(monthly, System.currentTimeMillis() + 3600000L);
        // The purchase JSON names the app package, the monthly product and a purchase token. Its
        // signature is empty.
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(new Purchase(
            "{\"packageName\":\"com.cyvotor.pablo\",\"productId\":\"" + monthly
                + "\",\"purchaseToken\":\"t-content-preview\",\"autoRenewing\":true}", "")));
        // The preview must notice the subscription on its own and finish; waitFor polls until it
        // does.
        assertNotNull(FreeOrUnlimitedHomeFragmentTest.waitFor(() -> preview.get().isFinishing()));
      }
    }
  }

  @Test
  public void reboundPreviewBannerKeepsOneRedrawThread() {
    try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
      PreviewImageView banner = new PreviewImageView(screen.get());
      screen.get().setContentView(banner);
      // Counts live RedrawThread instances across the whole JVM, so threads from earlier tests are
      // part of the baseline.
      long before = redrawThreads();
      banner.setSourceBitmap(Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888));
      banner.setSourceBitmap(Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888));
      assertEquals(before + 1, redrawThreads());
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void secondPreviewBannerDrawsItsOwnPicture() {
    try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
      for (int color : new int[] {Color.RED, Color.BLUE}) {
        PreviewImageView banner = new PreviewImageView(screen.get());
        screen.get().setContentView(banner);
        Bitmap picture = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        banner.setSourceBitmap(picture);
        // The 10x40 picture is laid out in a 10x10 view. Pixel (5, 5) must equal this loop's
        // colour, so a second banner still drawing the first picture's red fails on blue.
        banner.layout(0, 0, 10, 10);
        Bitmap shot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        banner.draw(new Canvas(shot));
        assertEquals(color, shot.getPixel(5, 5));
      }
    }
  }

  private static long redrawThreads() {
    // Thread.getAllStackTraces lists the live threads, filtered to PreviewImageView.RedrawThread
    // instances that are still alive.
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PreviewImageView.RedrawThread && t.isAlive()).count();
  }
}
