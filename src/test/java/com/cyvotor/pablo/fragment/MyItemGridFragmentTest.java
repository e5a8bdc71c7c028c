/*
 * Marks two catalog pictures as coloured in the item store, then works the my-artwork grid.
 * Opening the first cell must start a PixelActivity for it, and edit mode must delete that same
 * picture while leaving the other one. Store writes report back through saveItemState callbacks,
 * and the grid shows changes only after the main looper runs. Each step therefore waits or idles
 * before it asserts.
 */
package com.cyvotor.pablo.fragment;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.fragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.idle;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J18: the my-artwork tab lists coloured pictures, opens one to go on, deletes selected ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyItemGridFragmentTest {

  @Test
  public void openAColouredPictureThenDeleteItInEditMode() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // Catalog items reach the store asynchronously, so coloured state is written only after
      // pablo_star exists there.
      assertNotNull("the catalog pictures", waitFor(() -> PixelItemStore.findNonDeletedItemById("pablo_star") != null));
      // What colouring leaves behind (Pixel2dViewModel.saveThumbnail): the picture is the user's, 40 % done.
      colouredFor(40f, "pablo_heart", "pablo_star");
      // Tab index 2 holds the my-artwork grid fragment that is looked up next.
      showTab(main, 2);
      MyItemGridFragment grid = fragment(main, MyItemGridFragment.class);
      RecyclerView list = grid.getView().findViewById(R.id.recyclerView);
      assertNotNull("the coloured pictures", waitFor(() -> texts(list, R.id.percentageBadge).size() >= 2));
      // Both pictures were saved at 40, and the first cell's badge shows it as "40%".
      assertEquals("40%", texts(list, R.id.percentageBadge).get(0));
      int pictures = list.getAdapter().getItemCount();

      // The first cell opens pablo_star. The item arrives nested in a bundle extra under its own
      // key.
      list.getChildAt(0).performClick();
      Intent open = started(main, PixelActivity.class);
      Bundle bundle = open.getBundleExtra("pixel_item_bundle");
      assertEquals("pablo_star", bundle.<PixelItem>getParcelable("pixeling-bundle").getItemId());

      // Switching to edit mode and then clicking the first cell again selects pablo_star, giving
      // "Delete (1)". The idles let the mode switch and the selection settle.
      grid.getView().findViewById(R.id.edit).performClick();
      idle(300);
      list.getChildAt(0).performClick();
      idle(300);
      assertEquals("Delete (1)", ((TextView) grid.getView().findViewById(R.id.selectorOkText)).getText().toString());
      grid.getView().findViewById(R.id.selectorOk).performClick();
      assertNotNull("the delete warning", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

      // The count was taken before deleting. After the warning is confirmed, the grid has one cell
      // fewer, findItemById finds no pablo_star at all while pablo_heart remains, and the normal
      // top bar is back.
      assertNotNull("one picture less", waitFor(() -> list.getAdapter().getItemCount() == pictures - 1));
      assertNull(PixelItemStore.findItemById("pablo_star"));
      assertNotNull(PixelItemStore.findItemById("pablo_heart"));
      assertTrue(grid.getView().findViewById(R.id.topBarNormal).isShown());
    }
  }

  private static void colouredFor(float percentage, String... itemIds) throws InterruptedException {
    for (String itemId : itemIds) {
      // A one-element array lets the callback lambda set a flag that waitFor reads. The thumbnail
      // path is built from the item id followed by "/0".
      boolean[] saved = new boolean[1];
      PixelItemStore.saveItemState(itemId, FileUtil.getItemFilePath(itemId + "/0", "thumbnail", ".png"),
          true, System.currentTimeMillis(), percentage, item -> saved[0] = true);
      assertNotNull("the coloured state of " + itemId, waitFor(() -> saved[0]));
      idle(20);
    }
  }
}
