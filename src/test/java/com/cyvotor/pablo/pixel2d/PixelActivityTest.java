/*
 * Tests of the colouring screen, together with helpers that other test classes import. launch gets
 * the PixelActivity intent from the main screen. tap, quickTap and zoomIn send touches to
 * PixelZoomPanLayout, and cellCentre maps a cell to screen pixels from the layout's zoom and pan.
 * tapColour taps the untapped cell of a rank nearest the screen centre and records it as x*1000+y,
 * the same key paintedCells gives when it reads the board back. The screen is 360x640 dp at xhdpi
 * (2x), so 720x1280 px, and its centre (360,640) is the point tapColour measures from.
 */
package com.cyvotor.pablo.pixel2d;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.bus.event.GrayscaleRecordEvent;
import com.cyvotor.pablo.common.PaintDialog;
import com.cyvotor.pablo.common.PermissionCallback;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.TooltipDialog;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.fragment.EasyModeFragmentTest;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * J11: the server's heart picture (16x16, three colours) opened from the main screen shows its
 * hints, zooms on a double tap, the finder (tapped in the opened tool strip) zooms out again; it is
 * coloured by taps on the zoom/pan layout and the fill-colour tool (three charges) until it is
 * complete, and the progress is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelActivityTest {

  /** The intent PixelMainActivity.launchItem starts for the item (after it downloads the picture). */
  public static Intent launch(PixelMainActivity main, PixelItem item) throws InterruptedException {
    // A 60,000 ms stubbed media duration with no delay, so the screen's sounds prepare at once.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Drains earlier starts, so the next started activity read below is the picture launch.
    shadowOf(main).getNextStartedActivity();
    PixelMainActivity.launchItem(main, PixelActivity.class, item, false);
    // Polled, because the launch happens only after the picture has downloaded.
    return waitFor(() -> shadowOf(main).getNextStartedActivity());
  }

  /** A tap, then a pause longer than the double-tap timeout. */
  public static void tap(PixelZoomPanLayout layout, float x, float y) {
    quickTap(layout, x, y);
    // The pause makes the next touch start a new tap, not the second half of a double tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  static void quickTap(PixelZoomPanLayout layout, float x, float y) {
    // A down and an up at the same point, each a fresh MotionEvent that is recycled once
    // dispatched.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
      layout.dispatchTouchEvent(event);
      event.recycle();
      // The 60 ms gap after each event keeps two quickTaps within the double-tap window, as zoomIn
      // relies on.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }
  }

  /** A finger's tap through the window at the centre of a view that is shown and laid out. */
  public static void tapOnScreen(Activity activity, View view) {
    // Fails fast on a hidden or unmeasured view, since a tap at its position would land on
    // whatever lies there instead.
    assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // The centre in window coordinates, which is what the activity's touch dispatch expects.
    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // Each event goes through the activity, so the whole view hierarchy decides which view takes
    // it, and the up comes 50 ms after the down.
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  /** A double tap zooms in to the tap-to-zoom scale. */
  public static void zoomIn(PixelZoomPanLayout layout) {
    // Two quick taps at (360,500) px form a double tap; the 2 s idle lets the zoom animation
    // finish.
    quickTap(layout, 360, 500);
    quickTap(layout, 360, 500);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Screen point of the centre of cell (x, y) at the layout's present zoom and pan. */
  public static PointF cellCentre(PixelZoomPanLayout layout, int x, int y) {
    PixelImage data = layout.getMPixelBitmapData();
    float zoom = layout.getMDetailLevelScale();
    PointF pan = layout.getMMovePoint();
    // Cell size on screen is the image's scale times the zoom; the image offset is zoomed too, and
    // the pan is subtracted. Example: scale 20, zoom 2, offset 0 and pan x 100 put cell 3's centre
    // at 3.5*40 - 100 = 40.
    float cell = data.getScale() * zoom;
    return new PointF((x + 0.5f) * cell + data.getOffsetX() * zoom - pan.x,
        (y + 0.5f) * cell + data.getOffsetY() * zoom - pan.y);
  }

  /** Taps the not yet tapped cell of the given colour rank nearest the screen centre. */
  public static void tapColour(PixelZoomPanLayout layout, int colour, Set<Integer> tapped) {
    // The rank grid is indexed [x][y], and rank 0 is never asked for by callers.
    int[][] ranks = layout.getMPixelBitmapData().getPixelColorIndices();
    PointF best = null;
    int bestKey = -1;
    for (int x = 0; x < ranks.length; x++) {
      for (int y = 0; y < ranks[x].length; y++) {
        PointF p = cellCentre(layout, x, y);
        // Example: cell (12,5) has the key 12005; the keys stay distinct while columns are under
        // 1000 cells tall.
        if (ranks[x][y] == colour && !tapped.contains(x * 1000 + y)
            && (best == null || Math.hypot(p.x - 360, p.y - 640) < Math.hypot(best.x - 360, best.y - 640))) {
          best = p;
          bestKey = x * 1000 + y;
        }
      }
    }
    // Precondition: an untapped cell of the rank remains, otherwise best stays null and the tap
    // below fails.
    tapped.add(bestKey);
    tap(layout, best.x, best.y);
  }

  @Test
  public void colourHeartToCompletion() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(0);   // a first picture (the prefs object outlives a test)
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      Intent next = launch(main.get(), item);
      assertEquals(PixelActivity.class.getName(), next.getComponent().getClassName());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        TextView count = pixel.get().findViewById(R.id.tv_pixels);
        TextView paintCount = pixel.get().findViewById(R.id.paint_notiTextView);
        TextView finderCount = pixel.get().findViewById(R.id.finder_notiTextView);
        // The heart has 140 cells to colour, and none are coloured yet.
        assertEquals("0/140", count.getText().toString());
        assertEquals("3", paintCount.getText().toString());
        // Both the paint bucket and the finder start with three charges.
        assertEquals("3", finderCount.getText().toString());
        Dialog hints = ShadowDialog.getLatestDialog();
        assertTrue("the first picture shows the hint pages", hints instanceof TooltipDialog && hints.isShowing());
        hints.dismiss();
        RecyclerView palette = pixel.get().findViewById(R.id.paletteRecyclerView);
        for (int i = 0; i < palette.getAdapter().getItemCount(); i++) {
          View swatch = palette.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageView);
          ShadowGradientDrawable cell = shadowOf((GradientDrawable) swatch.getBackground());
          int fill = cell.getLastSetColor(), ring = cell.getStrokeColor();
          // Each palette swatch's ring must be opaque, no lighter than its fill in any channel,
          // and not the same colour.
          assertTrue(Integer.toHexString(ring) + " rings " + Integer.toHexString(fill) + " in an opaque darker shade", Color.alpha(ring) == 255
              && Color.red(ring) <= Color.red(fill) && Color.green(ring) <= Color.green(fill) && Color.blue(ring) <= Color.blue(fill)
              && (ring & 0xFFFFFF) != (fill & 0xFFFFFF));
        }

        zoomIn(layout);
        // Above 1.1 counts as zoomed in; below it, as the whole picture.
        assertTrue(layout.getMDetailLevelScale() > 1.1f);
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.fb_menu));   // the strip opens its tools
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.bt_finder));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the finder zooms out to the whole picture", layout.getMDetailLevelScale() < 1.1f);
        assertEquals("the finder spends a charge", "2", finderCount.getText().toString());
        zoomIn(layout);
        Set<Integer> tapped = new HashSet<>();
        // Rank 2 while the drawing colour is 1 fills nothing, and becomes the single miss checked
        // at the end.
        tapColour(layout, 2, tapped);
        assertEquals("a wrong colour fills nothing", "0/140", count.getText().toString());
        tapColour(layout, 1, tapped);
        assertEquals("1/140", count.getText().toString());

        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.fb_menu));
        // Opening the strip shows the tools together with their counts.
        assertTrue("the open strip shows the paint count", paintCount.isShown());
        // Picking the paint bucket also closes the strip, so the later taps fill whole colours.
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.bt_paint));
        assertTrue("the closed strip hides the counts with their tools", !paintCount.isShown());
        TextView guide = pixel.get().findViewById(R.id.tv_guide);
        // One line with no ellipsis means the guide text fits the closed strip's width.
        assertTrue("the closed strip's guide is one whole line", guide.isShown() && guide.getLineCount() == 1
            && guide.getLayout().getEllipsisCount(0) == 0);
        // Each bucket tap fills every remaining cell of the current colour, and the drawing colour
        // then moves on: ranks 1, 2, 3 use the three charges.
        for (int colour = 1; colour <= 3; colour++) {
          assertEquals(colour, layout.getDrawingColorIndex());
          tapColour(layout, colour, tapped);
          int filled = colour;
          // filled is an effectively final copy for the lambda; the wait ends when the colour
          // changes or no cells remain.
          waitFor(() -> layout.getDrawingColorIndex() != filled || layout.getColorAdder().getRemainingCount() == 0);
        }
        assertEquals("0", paintCount.getText().toString());
        // Completing the picture opens the replay fragment.
        assertNotNull(waitFor(() -> pixel.get().getSupportFragmentManager().findFragmentByTag(PixelReplayFragment.TAG)));
        assertEquals(100f, PixelItemStore.findItemById("pablo_heart").getPercentage(), 0f);
        assertEquals(140, PixelDrawingDb.loadItem("pablo_heart_drawingItem_0").getNumOfPixels());
        // The stored drawing holds all 140 cells and the one wrong-colour tap.
        assertEquals(1, PixelDrawingDb.loadItem("pablo_heart_drawingItem_0").getMissCount());
      }
    }
  }

  /** Reset and OK, zoomed in: the board and the count empty, no replay opens, taps colour again. */
  @Test
  public void resetEmptiesTheBoard() throws Exception {
    resetAndColourAgain(false);
  }

  /** The same on the easy screen (a gallery picture). */
  @Test
  public void resetEmptiesTheEasyBoard() throws Exception {
    resetAndColourAgain(true);
  }

  /**
   * easy selects the gallery heart, which opens on the easy screen, and otherwise the server
   * heart; both go through the same launch.
   */
  private static void resetAndColourAgain(boolean easy) throws Exception {
    // A value of 1, unlike the 0 set for a first picture, keeps the hint pages from covering the
    // board.
    CommonPrefs.getPrefs().setShowTooltip(1);
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
        ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), easy
            ? EasyModeFragmentTest.galleryHeart()
            : waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart")))).setup()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
      zoomIn(layout);
      Set<Integer> tapped = new HashSet<>();
      tapColour(layout, 1, tapped);
      tapColour(layout, 1, tapped);
      // Before the reset, the board shows exactly the two cells tapped.
      assertEquals(tapped, paintedCells(pixel.get()));
      tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.resetBtnTouchArea));
      // Confirms in the dialog the reset button opened.
      ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_bg).performClick();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      assertEquals(Collections.emptySet(), paintedCells(pixel.get()));
      assertEquals(0, layout.getColorAdder().getCompletedCount());
      // The easy screen's count text is not checked.
      if (!easy) assertEquals("0/140", ((TextView) pixel.get().findViewById(R.id.tv_pixels)).getText().toString());
      // Both replay fragments must stay absent, since emptying the board is not completing it.
      assertNull(pixel.get().getSupportFragmentManager().findFragmentByTag(PixelReplayFragment.TAG));
      assertNull(pixel.get().getSupportFragmentManager().findFragmentByTag(PixelationReplayFragment.TAG));
      zoomIn(layout);
      // A fresh set, since the emptied board may offer the same cells again.
      tapColour(layout, 1, new HashSet<>());
      assertEquals(1, layout.getColorAdder().getCompletedCount());
    }
  }

  /** A spent paint bucket, taken from the strip, opens the out-of-tools dialog; its premium button has its word. */
  @Test
  public void spentPaintBucketOffersPremium() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), item)).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Spends the buckets on the screen's own tool item, so the strip sees zero charges.
        pixel.get().pixel2dViewModel.advantage.getTool(2).setCount(0);   // the three buckets used up before
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.fb_menu));
        tapOnScreen(pixel.get(), pixel.get().findViewById(R.id.bt_paint));
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue("the out-of-tools dialog", empty instanceof PaintDialog && empty.isShowing());
        // The premium button's label is checked as the exact word.
        assertEquals("Premium", ((TextView) empty.findViewById(R.id.premium_tv)).getText().toString());
      }
    }
  }

  /** An out-of-tools dialog built without the tools' counts still opens, and its close button closes it. */
  @Test
  public void toolDialogWithoutCountsOpensAndCloses() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      // Built with a title only and no tool counts.
      PaintDialog dialog = new PaintDialog.PaintDialogBuilder(main.get(), false).setTitle("Out of tools").build();
      dialog.show();
      assertTrue(dialog.isShowing());
      dialog.findViewById(R.id.closeBtn).performClick();
      assertFalse(dialog.isShowing());
    }
  }

  /** The rewarded ad is resumed while the colouring screen is shown and paused when it goes to the background. */
  @Test
  public void rewardedAdRunsOnlyWhileTheScreenIsShown() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      List<String> calls = new ArrayList<>();
      // Only created and started, so the ad manager is replaced before the first resume reaches
      // it.
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), item)).create().start()) {
        pixel.get().adManager = new AdManager(pixel.get()) {
          @Override
          public void pauseRewarded() {
            calls.add("pause");
          }

          @Override
          public void resumeRewarded() {
            calls.add("resume");
          }
        };
        // Resuming then pausing must call the rewarded ad's resume and pause, in that order and
        // once each.
        pixel.postCreate(null).resume().pause();
        assertEquals(Arrays.asList("resume", "pause"), calls);
      }
    }
  }

  /** A permission granted in the system prompt reaches the PermissionHelper callback that asked for it, once. */
  @Test
  public void grantedPermissionReachesTheHelpersCallbackOnce() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);
    String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), item)).setup()) {
        int[] told = {0};
        PermissionHelper.requestPermission(pixel.get(), storage, 1, null, new PermissionCallback() {
          @Override
          public void onPermissionResult(Object context, int requestCode) {
            told[0]++;
          }
        });
        // The permission is granted in the shadow application, as the system prompt would grant
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The same grant is answered twice; the helper must call back just once.
        for (int answer = 0; answer < 2; answer++) {
          pixel.get().onRequestPermissionsResult(1, new String[] {storage}, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        assertEquals(1, told[0]);
      }
    }
  }

  /** The sun opened without its frames downloads them: one grayscale record is saved, once the grayscale image is written. */
  @Test
  public void downloadedFramesSaveOneGrayscaleRecord() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);
    String grayscale = FileUtil.getItemFilePath("pablo_sun", "grayscale", ".png");
    // Synchronized, so appends made by whichever thread posts the event are seen by the assertion.
    List<String> records = Collections.synchronizedList(new ArrayList<>());
    Object listener = new Object() {
      @Subscribe
      public void onRecord(GrayscaleRecordEvent event) {
        // Each record captures whether the file existed when the event arrived.
        records.add(event.getItemId() + " " + event.getPath() + " " + new File(event.getPath()).exists());
      }
    };
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_sun"));
      Intent open = launch(main.get(), item);
      File frames = FileUtil.getItemGifFile("pablo_sun");
      // Waits until the home list's own download has written the frames and removed its temporary
      // zip.
      waitFor(() -> FileUtils.countPngFiles(frames.getAbsolutePath()) > 0
          && !new File(FileUtil.getItemFilePath("pablo_sun", "temp", ".zip")).exists());
      FileUtils.deleteRecursive(frames);   // the frames the home list fetched: the picture opens without them
      new File(grayscale).delete();   // the cover's: the frames' download writes it anew
      // Registered only now, so records from the home list's earlier download are not counted.
      BusHolder.getInstance().register(listener);
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, open).setup()) {
        // The application's download executor, read by reflection; no active task and an empty
        // queue mean the download is done.
        ThreadPoolExecutor download = ReflectionHelpers.getField(PicassoApplication.getInstance(), "cachedExecutor");
        assertNotNull("the frames are downloaded", waitFor(() -> download.getActiveCount() == 0 && download.getQueue().isEmpty()
            && FileUtils.countPngFiles(frames.getAbsolutePath()) > 0));
        BusHolder.getInstance().unregister(listener);
        // Exactly one record, for this item and path, and the grayscale file was already written
        // when it came.
        assertEquals(Collections.singletonList("pablo_sun " + grayscale + " true"), records);
        assertNotNull("the record is stored", waitFor(() -> PixelItemStore.findNonDeletedItemById("pablo_sun") != null
            && grayscale.equals(PixelItemStore.findNonDeletedItemById("pablo_sun").getThumbnailPath())));
      }
    }
  }

  /** Two cells coloured and left are what the reopened picture shows: its count and its cells. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void reopenedHeartRestoresJustTheSavedCells() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);   // the hint pages were seen before
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      // The heart has three colours and 140 cells to colour.
      colourLeaveAndReopen(main.get(), item, launch(main.get(), item), 3, 140);
    }
  }

  /**
   * Black, white and grey cells show in the grayscale already: the palette lists just the other
   * colours, the total counts just their cells, and a reopened picture shows just the saved cells.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void reopenedGreysRestoreJustTheSavedCells() throws Exception {
    CommonPrefs.getPrefs().setShowTooltip(1);
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart"));
      Intent open = launch(main.get(), item);
      // the downloaded picture gives way to a black frame round a rose and a teal band (42 cells
      // each) over a white and two grey blocks
      Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
      picture.eraseColor(Color.BLACK);
      // Rose, teal, white and two greys, used by index below.
      int[] bands = {0xFFE91E63, 0xFF009688, Color.WHITE, 0xFF9E9E9E, 0xFF616161};
      for (int x = 1; x < 15; x++) {
        for (int y = 1; y < 15; y++) {
          // Rows 1-3 use index 0 (rose), rows 4-6 index 1 (teal), and lower rows pick by column: x
          // 1-5 white, 6-10 light grey, 11-14 dark grey. That gives 14*3 = 42 cells of each band.
          picture.setPixel(x, y, bands[y < 7 ? (y - 1) / 3 : 2 + (x - 1) / 5]);
        }
      }
      String origin = FileUtil.getItemFilePath("pablo_heart", "origin", ".png");
      ImageUtils.savePng(picture, origin, 100);
      // The grayscale is written from the new origin, so the picture loads from these two files.
      PixelImageLoader.saveGrayscale(origin, FileUtil.getItemFilePath("pablo_heart", "grayscale", ".png"));
      // Only rose and teal are left to colour: 2 palette entries and 84 cells.
      colourLeaveAndReopen(main.get(), item, open, 2, 84);
    }
  }

  /** Two cells of each colour, picked on the palette, are coloured and left; the reopened picture shows just them. */
  private static void colourLeaveAndReopen(PixelMainActivity main, PixelItem item, Intent open, int colours, int total) throws Exception {
    // Coloured on the first open, which is closed before the reopen below.
    Set<Integer> tapped = colourAndLeave(open, colours, total);
    try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, launch(main, item)).setup()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // The count survives the reopen, for example 6/140 for three colours tapped twice each.
      assertEquals(tapped.size() + "/" + total, ((TextView) pixel.get().findViewById(R.id.tv_pixels)).getText().toString());
      assertEquals(tapped, paintedCells(pixel.get()));
    }
  }

  /** Colours two cells of each colour (picked on the palette) of pablo_heart by taps and leaves the picture; gives the cells. */
  public static Set<Integer> colourAndLeave(Intent open, int colours, int total) throws Exception {
    Set<Integer> tapped = new HashSet<>();
    try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, open).setup()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
      RecyclerView palette = pixel.get().findViewById(R.id.paletteRecyclerView);
      assertEquals("the palette", colours, palette.getAdapter().getItemCount());
      assertEquals("0/" + total, ((TextView) pixel.get().findViewById(R.id.tv_pixels)).getText().toString());
      zoomIn(layout);
      for (int colour = 1; colour <= colours; colour++) {
        // Palette position colour-1 selects rank colour, so each tapColour below matches the
        // drawing colour.
        palette.findViewHolderForAdapterPosition(colour - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapColour(layout, colour, tapped);
        tapColour(layout, colour, tapped);
      }
      assertEquals(tapped.size() + "/" + total, ((TextView) pixel.get().findViewById(R.id.tv_pixels)).getText().toString());
      // Pausing is the leave that triggers the save.
      pixel.pause();
      // the thumbnail is written once the coloring is
      File thumbnail = new File(FileUtil.getItemFilePath("pablo_heart/0", "thumbnail", ".png"));
      // Waits until the thumbnail exists and the stored drawing holds just the tapped cells.
      assertNotNull("the leave saves the picture and its cells", waitFor(() -> thumbnail.exists()
          && PixelDrawingDb.loadItem("pablo_heart_drawingItem_0") != null && PixelDrawingDb.loadItem("pablo_heart_drawingItem_0").getNumOfPixels() == tapped.size()));
    }
    return tapped;
  }

  /** The cells the opened picture shows painted, each in its own colour. */
  public static Set<Integer> paintedCells(PixelActivity pixel) {
    PixelZoomPanLayout layout = pixel.findViewById(R.id.eventDispatcherView);
    // The board's painted ranks by [x][y]; 0 marks an unpainted cell.
    int[][] grid = layout.getColorAdder().events.gridChanges.getValue();
    int[][] ranks = layout.getMPixelBitmapData().getPixelColorIndices();
    Set<Integer> coloured = new HashSet<>();
    for (int x = 0; x < grid.length; x++) {
      for (int y = 0; y < grid[x].length; y++) {
        if (grid[x][y] != 0) {
          coloured.add(x * 1000 + y);
          // Every painted cell must carry the picture's own rank for that cell.
          assertEquals(ranks[x][y], grid[x][y]);
        }
      }
    }
    return coloured;
  }
}
