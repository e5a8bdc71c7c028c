/*
 * Runs the backup screens end to end against the test server held by TestRMApplication. Each test
 * starts a screen through a static BackupActivity launcher on the main activity, then builds the
 * started intent as its own activity. It waits until the fragment's title shows the completion
 * text and checks the server's record of backup ids for the user. Restore is checked after the
 * local item, its drawing row and its files are wiped. Simple backup is checked by asking the view
 * model which items it would send. A restore with nothing on the server is checked for its message
 * and its closing.
 */
package com.cyvotor.pablo.presentation.backup;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.colourAndLeave;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.paintedCells;
import static com.cyvotor.pablo.presentation.setting.PromotionInputActivityTest.waitForToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import rm.aa.adremover.TestRMApplication;

/**
 * J36: back up a picture coloured in the app and the mission progress to the server, lose it on the
 * device, restore it with its count and its painted cells.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
  /**
   * The same id keys the drawing row, as ITEM + "_drawingItem_0", and the item's folder on disk.
   */
  private static final String ITEM = "pablo_heart";

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void backsUpAndRestoresAStartedPicture() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);   // the hint pages were seen before
    PixelMainActivity main = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    // Backup ids on the server are listed per user number, so the number is looked up from the
    // token the app obtained.
    int userSeq = TestRMApplication.server().state().userSeqOf(waitForToken());
    PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem(ITEM));
    // The returned set of tapped cells is compared, after the restore, with the cells the reopened
    // picture shows as painted.
    Set<Integer> tapped = colourAndLeave(launch(main, item), 3, 140);

    BackupActivity.launchBackup(main);
    // launchBackup only queues an intent on the main activity; run builds the backup screen from
    // it and returns its fragment.
    BackupFragment upload = run(shadowOf(main).getNextStartedActivity());
    assertNotNull(waitFor(() -> upload.titleTextView.getText().toString().equals(main.getString(R.string.item_backup_complete))));
    assertEquals(View.INVISIBLE, upload.backupImgContainer.getVisibility());   // as after a download
    // Both the picture and the separate "mission_backup" entry must reach the server.
    assertTrue(TestRMApplication.server().state().backupIdsOf(userSeq).contains(ITEM));
    assertTrue(TestRMApplication.server().state().backupIdsOf(userSeq).contains("mission_backup"));

    // the picture and its drawing go, as on a new device
    PixelItemStore.saveItemState(ITEM, null, false, 0, 0, null);
    // Clears the drawing row so its pixel count is zero, which the wait below checks together with
    // the missing item.
    PixelDrawingDb.resetPixelDrawing(ITEM + "_drawingItem_0", null);
    FileUtils.emptyDirectory(FileUtil.getItemFile(ITEM));
    assertNotNull(waitFor(() -> PixelItemStore.findItemById(ITEM) == null
        && PixelDrawingDb.loadItemSummary(ITEM + "_drawingItem_0").getNumOfCurrentPixels() == 0));

    BackupActivity.launchRestore(main);
    BackupFragment restore = run(shadowOf(main).getNextStartedActivity());
    assertNotNull(waitFor(() -> restore.titleTextView.getText().toString().equals(main.getString(R.string.item_restore_complete))));
    // 6 of the heart's 140 cells: 4 %
    assertNotNull(waitFor(() -> PixelItemStore.findItemById(ITEM) != null));
    // 6 / 140 is about 4.29 %, yet a zero tolerance is allowed, so the stored percentage must be
    // exactly 4.
    assertEquals(4f, PixelItemStore.findItemById(ITEM).getPercentage(), 0f);
    PixelDrawingItem stored = PixelDrawingDb.loadItemSummary(ITEM + "_drawingItem_0");
    assertEquals(6, stored.getNumOfCurrentPixels());
    assertEquals(140, stored.getNumOfPixels());
    // The picture is reopened with the same launch intent as before, and one second of main-looper
    // time lets the restored drawing load before its cells are read.
    try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main, item)).setup()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(tapped, paintedCells(pixel.get()));
    }
  }

  @Test
  public void simpleBackupUploadsWhatTheServerLacks() throws Exception {
    PixelMainActivity main = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    int userSeq = TestRMApplication.server().state().userSeqOf(waitForToken());
    // Simple backup only has something to send once local files and a marked item exist.
    startPicture();

    BackupActivity.launchSimpleBackup(main);
    BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    // The simple fragment sits under the same "backupFragment" tag as the full one.
    SimpleBackupFragment simple = (SimpleBackupFragment) activity.getSupportFragmentManager().findFragmentByTag("backupFragment");
    assertNotNull(waitFor(() -> simple.titleTextView.getText().toString().equals(main.getString(R.string.item_backup_complete))));
    assertTrue(TestRMApplication.server().state().backupIdsOf(userSeq).contains(ITEM));
    // a picture the server holds as it was last used here is not sent again
    long used = PixelItemStore.findItemById(ITEM).getUsedTimestamp();
    HashMap<String, BackupItem> held = new HashMap<>();
    // Built from the item's own used timestamp, this entry stands for a server copy that is up to
    // date with the device.
    held.put(ITEM, new BackupItem(ITEM, null, used, used));
    // The item must not be in the result, while the loop also allows the result to be empty.
    for (PixelItem toSend : simple.viewModel.findItemsToBackup(held)) {
      assertNotEquals(ITEM, toSend.getItemId());
    }

    // A tap on the completion area must close the screen at once.
    simple.completeTouchArea.performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void restoreWithNothingBackedUpSaysSoAndCloses() throws Exception {
    PixelMainActivity main = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    // The test only needs the token to exist, so the user number is not kept.
    waitForToken();

    BackupActivity.launchRestore(main);
    android.content.Intent intent = shadowOf(main).getNextStartedActivity();
    BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
    // No backup is uploaded first, so the server has nothing to restore and the screen answers
    // with an alert.
    assertNotNull(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(R.string.item_restore_noitem), shadowOf(dialog).getMessage().toString());

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs the work queued by the click before the screen is checked for
    // finishing.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  private static BackupFragment run(android.content.Intent intent) {
    BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
    // The fragment is found by tag because the screen adds it itself.
    return (BackupFragment) activity.getSupportFragmentManager().findFragmentByTag("backupFragment");
  }

  /** What colouring leaves: the item's pictures on disk and the item marked as the user's. */
  private static void startPicture() throws Exception {
    // The heart PNG from the test server's data folder serves for all four pictures.
    File png = new File(TestRMApplication.server().dataDir(), "img/items/heart.png");
    // The origin and grayscale pictures sit under the item id, while coloring and thumbnail sit
    // under ITEM + "/0".
    for (String path : new String[] {FileUtil.getItemFilePath(ITEM, "origin", ".png"), FileUtil.getItemFilePath(ITEM, "grayscale", ".png"),
        FileUtil.getItemFilePath(ITEM + "/0", "coloring", ".png"), FileUtil.getItemFilePath(ITEM + "/0", "thumbnail", ".png")}) {
      // The parent folders may not exist on a fresh test device, and Files.copy does not create
      // them.
      new File(path).getParentFile().mkdirs();
      Files.copy(png.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    // The thumbnail path handed over is the copy made just above, and the current time given here
    // is the used timestamp that simpleBackupUploadsWhatTheServerLacks reads back later.
    PixelItemStore.saveItemState(ITEM, FileUtil.getItemFilePath(ITEM + "/0", "thumbnail", ".png"), true,
        System.currentTimeMillis(), 10f, null);
    assertNotNull(waitFor(() -> PixelItemStore.findItemById(ITEM) != null));
  }
}
