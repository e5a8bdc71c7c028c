/*
 * Checks the home tab's section list against the test server's content, both free and subscribed,
 * plus rebinding of single rows and a cancelled pull on the refresh layout. The static helpers are
 * also imported by other tests. waitFor is the polling loop the others build on; homeList waits
 * for a given section id to appear; sectionIds and texts read what the list and views show;
 * started finds a started activity by class. Subscription state lives in both the billing client
 * fake and the test server, so the @After method clears both.
 */
package com.cyvotor.pablo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.MainVH.GeneralCategoryOrCollectionVH;
import com.cyvotor.pablo.MainVH.HomeBannersVH;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.billingV3.SkuCatalog;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.component.adapter.HomeAdapter;
import com.cyvotor.pablo.model.GeneralCateogoryOrCollectionSectionViewData;
import com.cyvotor.pablo.model.HomeBannersSectionViewData;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayoutWithBg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rm.aa.adremover.TestRMApplication;

/** J07: the home tab shows the server's free sections, or its unlimited ones once subscribed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class FreeOrUnlimitedHomeFragmentTest {

  @After
  public void unsubscribe() {
    // Both the purchases seen by BillingClient and the server's subscriptions are reset; otherwise
    // a later test in the same process could still see the subscription.
    BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    TestRMApplication.server().clearSubscriptions();
  }

  @Test
  public void freeHomeShowsTheFreeSections() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // The wait is for the last free section id, so the whole free list has loaded before the
      // comparison.
      RecyclerView list = homeList(main.get(), "free_places");
      // List equality compares position by position. The gallery section fills positions 4 to 7,
      // the nature card is at 2 and the today row is at 10.
      assertEquals(Arrays.asList("free_home_banners", "free_category_icons", "free_nature", "free_weekly_best",
          "free_from_gallery", "free_from_gallery", "free_from_gallery", "free_from_gallery", "free_collections",
          "free_body_banner", "free_today", "free_popular_categories", "free_places"), sectionIds(list));
      List<String> texts = texts(list, new ArrayList<>());
      assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Love and hearts", "Nature", "3 items",
          "Sunny days", "2 pictures", "DAILY\nFREEBIES", "Places")));
      // Each row's nested RecyclerView is found inside its holder's itemView, and its child views
      // are counted.
      RecyclerView nature = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_items);
      RecyclerView today = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.recyclerView);
      assertEquals(3, nature.getChildCount());
      assertEquals(2, today.getChildCount());
      // Checks the gallery rows at positions 5, 6 and 7. pictureShown itself waits for each image.
      for (int i = 5; i < 8; i++) {
        assertTrue("gallery picture " + i, pictureShown(list.findViewHolderForAdapterPosition(i).itemView));
      }
    }
  }

  @Test
  public void subscribedHomeShowsTheUnlimitedSections() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // Loads the free list first, so the switch to unlimited sections is seen only after the
      // subscription arrives.
      homeList(main.get(), "free_places");
      String monthly = SkuCatalog.SubscriptionSku.SKU_SUBS_MONTH.getSku();
      // The server subscription ends one hour (3,600,000 ms) from now. The billing fake reports a
      // monthly purchase, built from JSON, with the same product id.
      TestRMApplication.server().setSubscription(monthly, System.currentTimeMillis() + 3600000L);
      BillingClient.setPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(new Purchase(
          "{\"packageName\":\"com.cyvotor.pablo\",\"productId\":\"" + monthly
              + "\",\"purchaseToken\":\"t-content-token\",\"autoRenewing\":true}", "")));
      // Waiting for an unlimited section id shows that the home tab reacted to the subscription.
      RecyclerView list = homeList(main.get(), "unlimited_sunny");
      // Only the first three ids are pinned; positions 1 and 2 are the recommended rows whose
      // pictures are checked next.
      assertEquals(Arrays.asList("unlimited_banners", "unlimited_recommended", "unlimited_recommended"), sectionIds(list).subList(0, 3));
      assertTrue(texts(list, new ArrayList<>()).contains("Sunny days"));
      assertTrue(pictureShown(list.findViewHolderForAdapterPosition(1).itemView));
      assertTrue(pictureShown(list.findViewHolderForAdapterPosition(2).itemView));
    }
  }

  @Test
  public void reboundBannerRowShowsTheNewBannersWithMatchingDots() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView list = homeList(main.get(), "free_places");
      HomeBannersVH row = (HomeBannersVH) list.findViewHolderForAdapterPosition(0);
      HomeBannersSectionViewData shown = (HomeBannersSectionViewData) ((HomeAdapter) list.getAdapter()).getItems().get(0);
      // The shown banners plus a copy of the first one, so for example 3 banners become 4.
      List<Banner> more = new ArrayList<>(shown.getHomeBanners());
      more.add(more.get(0));
      // Rebinds the holder directly at position 0. After idling, both the pager's page count and
      // the dot count must equal the new list size.
      row.bind(new HomeBannersSectionViewData(shown.getSectionId(), more, shown.getIndex()), 0);
      shadowOf(Looper.getMainLooper()).idle();
      ViewPager pager = row.itemView.findViewById(R.id.homeBannerViewPager);
      ViewGroup dots = row.itemView.findViewById(R.id.tab);
      assertEquals(more.size(), pager.getAdapter().getCount());
      assertEquals(more.size(), dots.getChildCount());
    }
  }

  @Test
  public void categoryCardReboundToAnEmptyCategoryShowsNoItems() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView list = homeList(main.get(), "free_places");
      GeneralCategoryOrCollectionVH card = (GeneralCategoryOrCollectionVH) list.findViewHolderForAdapterPosition(2);
      GeneralCateogoryOrCollectionSectionViewData shown =
          (GeneralCateogoryOrCollectionSectionViewData) ((HomeAdapter) list.getAdapter()).getItems().get(2);
      RecyclerView items = card.itemView.findViewById(R.id.rv_items);
      assertEquals(3, items.getAdapter().getItemCount());
      // Rebinds the card with a copy of its category and null as the third argument. The same
      // inner adapter then reports 0 items instead of keeping the 3 it had.
      card.bind(new GeneralCateogoryOrCollectionSectionViewData(shown.getSectionId(), shown.getCategory().copy(), null, shown.getIndex()), 2);
      assertEquals(0, items.getAdapter().getItemCount());
    }
  }

  /** A pull on the home list that the system cancels springs back instead of staying open. */
  @Test
  public void cancelledPullSpringsBack() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView list = homeList(main.get(), "free_places");
      // The list's parent is the pull layout that holds the scroll offset and the refresh state.
      RefreshNestedScrollAnimationLayoutWithBg pull = (RefreshNestedScrollAnimationLayoutWithBg) list.getParent();
      // Drags at x 180 from y 100 to y 300 in steps of 20, then cancels the touch.
      pullOpenThenCancel(pull, 180, 20, 300);
      assertEquals("the cancelled pull springs back", RefreshNestedScrollAnimationLayoutWithBg.RefreshState.CANCEL, pull.getState());
    }
  }

  /** Drags down from y 100 by this step until the pull layout opens, then the system cancels the touch. */
  public static void pullOpenThenCancel(View pull, float x, int step, int to) {
    // All events share one down time. Each move's event time is the down time plus its y, so times
    // grow with the drag. With step 20 and to 300, ten moves go to y 120, 140 and so on up to 300.
    long t = SystemClock.uptimeMillis();
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
    for (int y = 100 + step; y <= to; y += step) {
      pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // A negative scrollY means the content has shifted down, that is, the layout is pulled open;
    // this is checked before the cancel is sent.
    assertTrue("pulled open", pull.getScrollY() < 0);
    // The cancel's event time is 100 ms after the last move's, at the final y.
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + to + 100, MotionEvent.ACTION_CANCEL, x, to, 0));
  }

  public static RecyclerView homeList(PixelMainActivity activity, String sectionId) throws InterruptedException {
    // Keeps the ids from the latest poll, so a failed wait reports what the list did show.
    List<String> last = new ArrayList<>();
    RecyclerView list = waitFor(() -> {
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        // Only a home fragment that has a view is searched, and the first one found decides the
        // result. Returning null keeps waitFor polling.
        if (f instanceof FreeOrUnlimitedHomeFragment && f.getView() != null) {
          RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
          List<String> ids = sectionIds(rv);
          last.clear();
          last.addAll(ids);
          return ids.contains(sectionId) ? rv : null;
        }
      }
      return null;
    });
    // waitFor gives null once its rounds run out.
    assertNotNull("home list with " + sectionId + ": " + last, list);
    return list;
  }

  /** A picture cell's still image gets its picture (an animated cell draws frames in its other view). */
  public static boolean pictureShown(View cell) throws InterruptedException {
    // A still image that is not visible counts as shown. Otherwise waitFor waits for a drawable,
    // and an image that never gets one makes this return false.
    ImageView still = cell.findViewById(R.id.itemImageView);
    return still.getVisibility() != View.VISIBLE || waitFor(still::getDrawable) != null;
  }

  public static List<String> sectionIds(RecyclerView list) {
    List<String> ids = new ArrayList<>();
    // A list with no adapter yet gives an empty list instead of failing, so homeList can poll
    // before loading has finished.
    if (list.getAdapter() != null) {
      for (Object item : ((HomeAdapter) list.getAdapter()).getItems()) {
        ids.add(((SectionViewData) item).getSectionId());
      }
    }
    return ids;
  }

  public static List<String> texts(View view, List<String> out) {
    // Visits views depth first, in child order. A visible TextView adds its text and a hidden
    // TextView is skipped, while a ViewGroup's children are visited whatever the group's own
    // visibility.
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      out.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }

  /** The next activity of that class the given one started, skipping others (e.g. the first-run preview). */
  public static Intent started(Activity activity, Class<?> type) throws InterruptedException {
    Intent started = waitFor(() -> {
      // Drains the started-activity queue on each poll. Intents for other classes are taken off
      // the queue, so a later call cannot find them.
      for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
        if (next.getComponent().getClassName().equals(type.getName())) return next;
      }
      return null;
    });
    assertNotNull(type.getSimpleName() + " started", started);
    return started;
  }

  public static <T> T waitFor(Supplier<T> check) throws InterruptedException {
    // Runs up to 100 rounds, each advancing the main looper by 100 ms and then sleeping 50 ms of
    // real time so other threads can progress. That is about 10 s of looper time before it gives
    // up and returns null.
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      T value = check.get();
      // Boolean.FALSE counts as not ready, so a boolean check returns TRUE on success, which
      // callers test with assertNotNull.
      if (value != null && !Boolean.FALSE.equals(value)) return value;
      Thread.sleep(50);
    }
    return null;
  }
}
