package com.cyvotor.pablo;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.presentation.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J03: a pablo:// link opened from outside reaches the running main screen, which moves to the
 * link's tab and screen; then the rules by which a link's host and query pick tab, page or screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeLauncherActivityTest {
  private ActivityController<PixelMainActivity> main;

  @Before
  public void startMain() {
    main = Robolectric.buildActivity(PixelMainActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedActivity removes one recorded start per call, so the loop empties the list.
    while (shadowOf(main.get()).getNextStartedActivity() != null) { }
  }

  @After
  public void stopMain() {
    main.close();
  }

  private void open(String link) {
    // newIntent delivers the link to the already running activity, as when the app is open in the
    // background.
    main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ViewPager pager() {
    return main.get().findViewById(R.id.viewPager);
  }

  @Test
  public void settingsLinkOpensMoreTabAndSettings() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pablo://settings"));
    try (ActivityController<SchemeLauncherActivity> launcher = Robolectric.buildActivity(SchemeLauncherActivity.class, link).setup()) {
      Intent handedOn = shadowOf(launcher.get()).getNextStartedActivity();
      assertEquals(PixelMainActivity.class.getName(), handedOn.getComponent().getClassName());
      assertEquals(link.getData(), handedOn.getData());
      assertTrue(launcher.get().isFinishing());

      // Robolectric does not deliver the forwarded intent itself, so it is handed to the existing
      // main screen.
      main.newIntent(handedOn);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The "settings" host selects tab index 4, the fifth tab (the one titled R.string.more).
    assertEquals(4, pager().getCurrentItem());
    started(main.get(), SettingActivity.class);
  }

  @Test
  public void galleryQueryPicksGalleryTabAndItsLikedPage() {
    open("pablo://gallery?like");
    // The "gallery" host selects tab 1, and the "like" query selects page 2 of the gallery's own
    // pager.
    assertEquals(1, pager().getCurrentItem());
    ViewPager galleryPages = pager().findViewById(R.id.container);
    assertEquals(2, galleryPages.getCurrentItem());
  }

  @Test
  public void categoryListParameterOpensCategoryList() throws Exception {
    open("pablo://more?categoryList");
    started(main.get(), CategoryListActivity.class);
    // After idling, no further start may follow: the link opens the category list and nothing
    // else.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(main.get()).getNextStartedActivity());
  }

  @Test
  public void categorySeqOpensThatCategory() throws InterruptedException {
    // The link is resolved against stored categories, so the test waits for seq 2 to be stored;
    // its group id must be "nature".
    assertNotNull("the home data", waitFor(() -> PixelItemStore.findCategoryBySeq(2, false)));
    open("pablo://home?categorySeq=2");
    assertEquals("nature", started(main.get(), CategoryActivity.class).getStringExtra("groupItemId"));
  }

  @Test
  public void itemIdDownloadsAndOpensTheItem() throws InterruptedException {
    // Waits until pablo_heart is stored as active, since the link's itemId is looked up locally
    // before the download.
    assertNotNull("the home data", waitFor(() -> PixelItemStore.findActiveItemById("pablo_heart")));
    open("pablo://home?itemId=pablo_heart");
    Intent opened = started(main.get(), PixelActivity.class);
    PixelItem item = opened.getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
    assertEquals("pablo_heart", item.getItemId());
  }
}
