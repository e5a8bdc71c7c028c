/*
 * Checks that tapping a picture downloads it and opens it to colour, using homeList, started and
 * waitFor from FreeOrUnlimitedHomeFragmentTest. The first test taps the first picture of a nested
 * home row and checks three things: the editor's intent carries pablo_heart, the saved origin file
 * matches the server's heart.png byte for byte, and a thumbnail file exists. The second test
 * launches an item whose cover path the server lacks, twice, and then with the real path. It shows
 * that failed downloads still open the screen and do not stop a later retry.
 */
package com.cyvotor.pablo;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import rm.aa.adremover.TestRMApplication;

/** J10: a tapped picture is downloaded from the image domain, then opens to colour (3D: Pixel3dProcessActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class LaunchItemTest {

  @Test
  public void tappedPictureIsDownloadedThenOpensToColour() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // The home list row at adapter position 10 holds its own RecyclerView of pictures. A holder
      // exists only for laid-out rows, so this lookup relies on the 3000dp-tall screen from
      // @Config.
      RecyclerView today = homeList(main.get(), "free_today").findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.recyclerView);
      today.getChildAt(0).performClick();
      Intent next = started(main.get(), PixelActivity.class);
      PixelItem item = next.getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
      assertEquals("pablo_heart", item.getItemId());
      // The origin path is built from the item id, the "origin" kind and the extension. Equal
      // bytes show the picture was saved exactly as served.
      File origin = new File(FileUtil.getItemFilePath("pablo_heart", "origin", ".png"));
      assertArrayEquals(Files.readAllBytes(new File(TestRMApplication.server().dataDir(), "img/items/heart.png").toPath()),
          Files.readAllBytes(origin.toPath()));
      assertTrue(new File(item.getThumbnailPath()).exists());
    }
  }

  /**
   * Each tap on a picture whose download fails every time still opens its screen (which shows the
   * error and closes, as when offline); tapped again, it is downloaded anew, then opens.
   */
  @Test
  public void pictureWhoseDownloadFailedOpensWhenTappedAgain() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // Polls until the main view model knows pablo_heart, which means the home data has loaded.
      // Its cover path is reused below.
      PixelItem heart = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      PixelItem item = new PixelItem();
      item.setItemId("pablo_heart_again");
      item.setCoverPath(heart.getCoverPath() + ".gone");   // not on the server
      // Two launches while the download fails, so each tap is handled on its own.
      PixelMainActivity.launchItem(main.get(), PixelActivity.class, item, false);
      PixelMainActivity.launchItem(main.get(), PixelActivity.class, item, false);
      // The image loader's private "executor" field is read by reflection. Once it has no active
      // and no queued task, both failed downloads have ended.
      ThreadPoolExecutor downloads = ReflectionHelpers.getField(PixelImageLoader.getInstance(), "executor");
      waitFor(() -> downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty());
      // Each failed tap still started PixelActivity once. These two calls take both starts, so the
      // next lookup sees only the retry.
      started(main.get(), PixelActivity.class);
      started(main.get(), PixelActivity.class);
      // Same item id with the real cover path: the earlier failures must not be treated as final,
      // so this launch downloads the picture anew.
      item.setCoverPath(heart.getCoverPath());
      PixelMainActivity.launchItem(main.get(), PixelActivity.class, item, false);
      Intent next = started(main.get(), PixelActivity.class);
      assertEquals("pablo_heart_again", next.getBundleExtra("pixel_item_bundle").<PixelItem>getParcelable("pixeling-bundle").getItemId());
    }
  }
}
