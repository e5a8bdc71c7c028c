/*
 * Robolectric tests of the create tab with native graphics: its profile header, the MY and SHARE
 * pages of its view pager and the menu each picture opens. The first test imports and publishes a
 * picture. It then edits the tags and stops sharing from the SHARE page, and deletes the picture
 * from the MY page, checking the server, the local store and the grid count. The second test
 * closes a MY picture's menu at once and checks that nothing reaches RxJava's global error
 * handler. The third test checks that after tab paging, one update of the loaded items notifies
 * the adapter once. The lists fill asynchronously, so most lookups go through waitFor.
 */
package com.cyvotor.pablo.presentation.pixelation;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.childFragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.fragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.idle;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.importedPicture;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.publish;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.server;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.userSeq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.presentation.publish.ShareListFragment;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J19: the create tab's profile header, its MY and SHARE lists and their per-picture menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelationAndShareFragmentTest {

  @Test
  public void sharedPictureMenuEditsTagsAndStopsSharingThenMyPictureIsDeleted() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 3);
      String picture = importedPicture("share_list_picture");
      // publish returns the server's id for the shared picture; it is later checked in the edit
      // intent and in its removal from the server's list.
      String itemId = publish(main, picture, "tree");

      showTab(main, 3);
      PixelationAndShareFragment create = fragment(main, PixelationAndShareFragment.class);
      // The header is ready once the fragment has a view and its title equals the nickname the
      // test server holds for this user.
      assertNotNull("the header", waitFor(() -> create.getView() != null
          && server().nickNameOf(userSeq()).contentEquals(((TextView) create.getView().findViewById(R.id.title)).getText())));
      // Collapsing the app bar without animation, then idling, leaves the pinned top bar over the
      // header for the tap that follows.
      create.getView().<AppBarLayout>findViewById(R.id.topAppBarLayout).setExpanded(false, false);
      idle(500);
      tapOnScreen(main, create.getView().findViewById(R.id.tv_topTitle));
      assertNull("the pinned bar takes its tap, not the subscribe guide under it",
          create.getChildFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial"));
      ((ViewPager) create.getView().findViewById(R.id.container)).setCurrentItem(1);
      // Page 1 of the pager holds the SHARE list, a child of the create fragment. Its setting
      // touch area appears once the shared picture is bound, and the header's share counter then
      // reads 1.
      ShareListFragment shared = childFragment(create, ShareListFragment.class);
      assertNotNull("the shared picture", waitFor(() -> find(shared.getView(), R.id.settingTouchArea, null) != null));
      assertEquals("1", ((TextView) create.getView().findViewById(R.id.tv_shares)).getText().toString());

      View menu = openSharedMenu(main, shared);
      assertEquals("Edit tags", ((TextView) menu.findViewById(R.id.tv_report1)).getText().toString());
      // The first entry opens PublishProcessActivity with both the server item id and the local
      // picture id as extras.
      menu.findViewById(R.id.reportLayout1).performClick();
      Intent edit = started(main, PublishProcessActivity.class);
      assertEquals(itemId, edit.getStringExtra("server_item_id"));
      assertEquals(picture, edit.getStringExtra("local_item_id"));

      // The menu is opened again for its second entry. Stopping sharing is checked both in the
      // server's published ids and by the SHARE list's empty view being shown.
      menu = openSharedMenu(main, shared);
      assertEquals("Stop sharing", ((TextView) menu.findViewById(R.id.tv_report2)).getText().toString());
      menu.findViewById(R.id.reportLayout2).performClick();
      assertNotNull("the picture off the server's gallery", waitFor(() -> !server().publishedItemIds(userSeq()).contains(itemId)));
      assertNotNull("an empty SHARE list", waitFor(() -> shared.getView().findViewById(R.id.blank).isShown()));

      ((ViewPager) create.getView().findViewById(R.id.container)).setCurrentItem(0);
      PixelationListFragment mine = childFragment(create, PixelationListFragment.class);
      assertNotNull("the picture under MY", waitFor(() -> find(mine.getView(), R.id.bt_setting, null) != null));
      // The count before deleting leaves out the import tile, so the check after deleting expects
      // exactly one picture fewer.
      int pictures = pictures(mine);
      find(mine.getView(), R.id.bt_setting, null).performClick();
      assertNotNull("the picture's menu", waitFor(() -> fragment(main, PixelatedImageSettingDialogFragment.class) != null));
      menu = fragment(main, PixelatedImageSettingDialogFragment.class).getView();
      assertEquals("Delete", ((TextView) menu.findViewById(R.id.tv_report2)).getText().toString());
      menu.findViewById(R.id.reportLayout2).performClick();
      // Deletion is confirmed in the local item store and then in the MY grid count.
      assertNotNull("the picture gone from my pictures", waitFor(() -> PixelItemStore.findItemById(picture) == null));
      assertNotNull("one picture less under MY", waitFor(() -> pictures(mine) == pictures - 1));
    }
  }

  @Test
  public void myPictureMenuClosedBeforeItsPublishInfoArrivesLeavesTheAppRunning() throws Exception {
    List<Throwable> uncaught = new ArrayList<>();
    // Errors RxJava sends to its global handler are collected instead of thrown; the finally block
    // restores the default handler so later tests are not affected.
    RxJavaPlugins.setErrorHandler(uncaught::add);
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      importedPicture("menu_closed_picture");
      showTab(main, 3);
      PixelationListFragment mine = childFragment(fragment(main, PixelationAndShareFragment.class), PixelationListFragment.class);
      assertNotNull("the picture under MY", waitFor(() -> find(mine.getView(), R.id.bt_setting, null) != null));
      find(mine.getView(), R.id.bt_setting, null).performClick();
      // Running pending transactions makes the menu fragment exist, so it can be dismissed right
      // away. The second run completes the dismissal, and 500 ms of idling gives any late result
      // time to arrive.
      main.getSupportFragmentManager().executePendingTransactions();
      PixelatedImageSettingDialogFragment menu = fragment(main, PixelatedImageSettingDialogFragment.class);
      menu.dismiss();
      main.getSupportFragmentManager().executePendingTransactions();
      idle(500);
      // An empty list means nothing reached the handler while the menu was opened and closed.
      assertEquals("errors that end the app", new ArrayList<>(), uncaught);
    } finally {
      RxJavaPlugins.setErrorHandler(null);
    }
  }

  @Test
  public void myListRecreatedByTabPagingHandlesEachUpdateOnce() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // Tab 3, then tab 0, then tab 3 again, so the MY list is looked up only after paging away
      // and back.
      showTab(main, 3);
      showTab(main, 0);
      showTab(main, 3);
      PixelationListFragment mine = childFragment(fragment(main, PixelationAndShareFragment.class), PixelationListFragment.class);
      // A one-element array lets the anonymous observer increase a counter held by the test
      // method.
      int[] changes = {0};
      mine.getView().<RecyclerView>findViewById(R.id.recyclerView).getAdapter().registerAdapterDataObserver(
          new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { changes[0]++; }
          });
      // Posting one empty list must give exactly one onChanged; any higher count means the same
      // update was handled more than once.
      mine.viewModel.getLoadedItems().setValueSafely(new ArrayList<>());
      assertEquals(1, changes[0]);
    }
  }

  /** Cells of the MY grid less its leading import tile (there is none when the grid is empty). */
  private static int pictures(PixelationListFragment mine) {
    int cells = mine.getView().<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount();
    // Subtracts the import tile, and max keeps an empty grid at 0 rather than -1; 4 cells give 3
    // pictures, 0 cells give 0.
    return Math.max(cells - 1, 0);
  }

  /**
   * Idles 300 ms and clicks the shared picture's setting area. It then waits until the
   * shared-picture menu fragment exists and has a view, and returns that view so callers can click
   * its entries.
   */
  private static View openSharedMenu(PixelMainActivity main, ShareListFragment shared) throws InterruptedException {
    idle(300);
    find(shared.getView(), R.id.settingTouchArea, null).performClick();
    assertNotNull("the shared picture's menu", waitFor(() -> fragment(main, SharedImageSettingDialogFragment.class) != null
        && fragment(main, SharedImageSettingDialogFragment.class).getView() != null));
    return fragment(main, SharedImageSettingDialogFragment.class).getView();
  }
}
