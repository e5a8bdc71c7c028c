/*
 * Runs BannerRepository and the verified-subscriptions DAO against an in-memory Room database and
 * checks which rows count as current by the wall clock. open builds an empty database before each
 * test and close discards it, so no rows carry over between tests. Banners are built from JSON
 * with Gson, saved through the repository, and read back from reactive streams whose first
 * emission is taken with blockingFirst. ids sorts the ids it collects, so the assertions do not
 * depend on query order.
 */
package com.cyvotor.pablo.api;

import static org.junit.Assert.assertEquals;

import android.arch.persistence.room.Room;

import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.banner.BannerType;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppDatabase (its hand-written AppDatabase_Impl and DAO impls) through the app's own users of it. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
  /**
   * One hour in milliseconds. Every time window here is now plus or minus whole hours, so a
   * one-hour margin keeps active and ended rows well apart however long the test takes to run.
   */
  private static final long HOUR = 3600000L;
  private AppDatabase db;

  @Before
  public void open() {
    // allowMainThreadQueries lets the blocking calls below run the DAO on the test thread.
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).allowMainThreadQueries().build();
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void bannersShowOnlyWhileActiveAndNotHiddenAndAResyncDropsMissingOnes() {
    BannerRepository banners = new BannerRepository(db.bannerDao());
    long now = System.currentTimeMillis();
    // Of these three, only top is both MAIN_TOP and inside its window: ended stopped an hour ago,
    // and popup has another placement.
    banners.saveBanners(Arrays.asList(banner("top", BannerType.MAIN_TOP, now - HOUR, now + HOUR),
        banner("ended", BannerType.MAIN_TOP, now - 2 * HOUR, now - HOUR),
        banner("popup", BannerType.POPUP, now - HOUR, now + HOUR))).blockingGet();
    assertEquals(Collections.singletonList("top"), ids(banners.getBannersByPlacement(BannerType.MAIN_TOP).blockingFirst()));

    // Hiding top and then resaving it must leave it hidden. The resync list leaves out ended and
    // popup, so both are dropped from the table.
    banners.hideBanner("top").blockingGet();
    banners.saveBanners(Arrays.asList(banner("top", BannerType.MAIN_TOP, now - HOUR, now + HOUR),
        banner("top2", BannerType.MAIN_TOP, now - HOUR, now + HOUR))).blockingGet();
    assertEquals(Collections.singletonList("top2"), ids(banners.getBannersByPlacement(BannerType.MAIN_TOP).blockingFirst()));
    // The hidden top is still returned here, so hiding filters the placement query and keeps the
    // row. ended and popup are gone after the resync.
    assertEquals(Arrays.asList("top", "top2"), ids(banners.getAllBanners().blockingFirst()));
  }

  @Test
  public void onlyUnexpiredVerifiedSubscriptionsAreActive() {
    long now = System.currentTimeMillis();
    // weekly expired an hour ago and monthly expires in an hour, so only monthly should come back
    // as active.
    db.verifiedSubsDao().insert(subs("weekly", now - HOUR));
    db.verifiedSubsDao().insert(subs("monthly", now + HOUR));
    List<VerifiedSubs> active = db.verifiedSubsDao().getActiveSubs().blockingFirst();
    assertEquals(1, active.size());
    assertEquals("monthly", active.get(0).getSku());
  }

  private static Banner banner(String id, BannerType type, long startAt, long endAt) {
    // Only the four fields the banner queries read are set. The unquoted keys and single-quoted id
    // rely on Gson's lenient parsing, and bannerType is written as the type's code.
    return new Gson().fromJson("{bannerId:'" + id + "',bannerType:" + type.getCode() + ",startAt:" + startAt + ",endAt:" + endAt + "}", Banner.class);
  }

  private static VerifiedSubs subs(String sku, long expiryTimeMillis) {
    VerifiedSubs subs = new VerifiedSubs();
    subs.setSku(sku);
    subs.setExpiryTimeMillis(expiryTimeMillis);
    return subs;
  }

  private static List<String> ids(List<Banner> list) {
    List<String> ids = new ArrayList<>();
    for (Banner banner : list) {
      ids.add(banner.getBannerId());
    }
    // Sorted so the comparison ignores the order in which the DAO returns rows.
    Collections.sort(ids);
    return ids;
  }
}
