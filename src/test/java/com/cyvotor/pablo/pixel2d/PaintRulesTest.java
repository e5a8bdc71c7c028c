/*
 * Builds a small picture on disk, loads it as a PixelImage and drives PaintController directly
 * with synthetic touches, with an AdvantageManager backed by a fake store of tools. Each test taps
 * cells by their centres and reads the completed count, the misses, the tools' remaining charges
 * and the tools reported as lacking. Tools are selected on both the manager and the painter before
 * tapping. The Rx io scheduler is swapped for a trampoline in setUp and restored in tearDown, so
 * the stock loads on the calling thread.
 */
package com.cyvotor.pablo.pixel2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageDao;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.advantage.ToolItem;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.NoOpListener;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The colouring engine's rules on a 9x9 picture made here: blue everywhere, red at (0,0), (1,0)
 * and (8,8), green at (4,4); each cell is 10 px on screen. Touches go through PaintController as
 * PixelZoomPanLayout sends them (onTouch, then reset on finger up).
 */
@RunWith(RobolectricTestRunner.class)
public class PaintRulesTest {
  /**
   * Rebuilt in setUp for each test, with a fresh tool stock, so no charge or painted cell carries
   * over between tests.
   */
  private PaintController painter;
  private PixelImage image;
  private AdvantageManager tools;
  /**
   * Collects every item the completions stream emits; a wrong-colour tap adds one.
   */
  private final List<Object> misses = new ArrayList<>();
  /**
   * Ids of tools the manager refused for lack of charges, in order.
   */
  private final List<Integer> lacking = new ArrayList<>();
  /**
   * Palette ranks of red and blue in this picture, looked up after loading rather than assumed.
   */
  private int red, blue;

  @Before
  public void setUp() {
    // The trampoline makes io work run inline, so the tool stock loads before setUp continues.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    Bitmap picture = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.BLUE);
    picture.setPixel(0, 0, Color.RED);
    picture.setPixel(1, 0, Color.RED);
    picture.setPixel(8, 8, Color.RED);
    picture.setPixel(4, 4, Color.GREEN);
    ImageUtils.savePng(picture, FileUtil.getItemFilePath("rules", "origin", ".png"), 100);
    // The same bitmap is also saved as the grayscale, so the loader finds both files the picture
    // needs.
    ImageUtils.savePng(picture, FileUtil.getItemFilePath("rules", "grayscale", ".png"), 100);
    image = new PixelImage();
    image.loadImages("rules", 0);
    // Offsets 0 and 10 px per cell, so cell (x, y) spans screen pixels 10x to 10x+9.
    image.applyScale(0, 0, 10);
    red = image.getRankOf(Color.RED);
    blue = image.getRankOf(Color.BLUE);

    // the stored tool stock of an unpaid user: three of each tool, one bomb
    Advantage stock = new Advantage();
    stock.setId("pablo_rules");
    stock.setToolItems(new HashMap<>());
    // Tool ids 2 to 5 get 3 charges each, except id 5, which gets 1; the tests use 2 as the
    // fill-colour tool, 3 as the auto brush and 5 as the bomb.
    for (int id : new int[] {2, 3, 4, 5}) {
      ToolItem tool = new ToolItem();
      tool.setId(id);
      tool.setCount(id == 5 ? 1 : 3);
      stock.getToolItems().put(id, tool);
    }
    AdvantageDao dao = new AdvantageDao() {
      @Override public Flowable<Advantage> observeAdvantage() {
        return Flowable.just(stock);
      }

      // Writes are dropped, so charges change only on the in-memory ToolItem objects the manager
      // hands out.
      @Override public void insertAdvantage(Advantage advantage) {
      }
    };
    tools = new AdvantageManager(dao, new EventLogger(RuntimeEnvironment.getApplication()));
    // Idles the main looper, so the observed stock has reached the manager before any tool is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    tools.lackingTool.observeForever(lacking::add);
    PaintEvents events = new PaintEvents();
    events.completions.subscribe(misses::add);
    painter = new PaintController(events, tools);
    painter.startPainting("rules", image, 1f, new NoOpListener(), false);
    // A null saved bitmap starts the board with nothing painted.
    painter.applyBitmap(null);
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
  }

  private void tap(int x, int y, int colour) {
    // Touches the cell's centre at zoom 1 with no pan: cell (4,4) becomes (45,45).
    painter.onTouch(x * 10 + 5, y * 10 + 5, 1f, new PointF(0, 0), colour, false);
    // reset stands in for the finger lifting; the idle that follows delivers the posted updates.
    painter.reset();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void selectTool(int tool) {
    tools.setSelected(tool);
    // The painter records the tool too; selecting it on the manager alone would not change how the
    // taps paint.
    painter.recordColor(tool);
  }

  @Test
  public void brushFillsOneRightCellAndCountsAWrongOneAsAMiss() {
    tap(0, 0, red);
    assertEquals(1, painter.getCompletedCount());
    tap(4, 4, red);
    // Red on green (4,4) paints nothing and is counted as one miss.
    assertEquals(1, painter.getCompletedCount());
    assertEquals(1, misses.size());
  }

  @Test
  public void aTouchJustLeftOfTheImagePaintsNoEdgeCell() {
    // 0.3 cell left of red (0,0), half a cell down
    painter.onTouch(-3, 5, 1f, new PointF(0, 0), red, false);
    painter.reset();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, painter.getCompletedCount());
  }

  @Test
  public void fillColourToolFillsEveryCellOfTheColourForOneCharge() {
    selectTool(2);
    tap(1, 0, red);
    // All three red cells, (0,0), (1,0) and (8,8), are filled, even the one far from the tap.
    assertEquals(3, painter.getCompletedCount());
    // One charge is spent for the whole fill: 3 becomes 2.
    assertEquals(2, tools.getTool(2).getCount());
  }

  @Test
  public void anEmptyToolRefusesTheTap() {
    selectTool(2);
    tools.getTool(2).setCount(0);
    tap(1, 0, red);
    // The refused tool's id, 2, is reported, and nothing is painted.
    assertEquals(Integer.valueOf(2), lacking.get(0));
    assertEquals(0, painter.getCompletedCount());
  }

  @Test
  public void bombPaintsEveryCellWithinAThirdOfTheWidthInItsOwnColour() {
    selectTool(5);
    // The bomb is tapped with red, yet it paints each cell in that cell's own colour.
    tap(4, 4, red);
    // radius 3, exclusive: the 5x5 cells around (4,4), green centre and blue rest
    assertEquals(25, painter.getCompletedCount());
    // The bomb's single charge is used up.
    assertEquals(0, tools.getTool(5).getCount());
    assertTrue(misses.isEmpty());
  }

  @Test
  public void autoBrushPaintsEachCellOfADragInItsOwnColourButNotATap() {
    selectTool(3);
    tap(4, 4, blue);
    // A plain tap with the auto brush paints nothing.
    assertEquals(0, painter.getCompletedCount());
    for (int x = 3; x <= 5; x++) {
      // A drag along row 4 through (3,4), (4,4) and (5,4); green (4,4) is painted too, although
      // the drag's colour is blue.
      painter.onTouch(x * 10 + 5, 45, 1f, new PointF(0, 0), blue, true);
    }
    painter.reset();
    assertEquals(3, painter.getCompletedCount());
    assertTrue(misses.isEmpty());
    // The whole drag costs one charge, and no misses are recorded.
    assertEquals(2, tools.getTool(3).getCount());
  }

  @Test
  public void aSavedCellJustOffBlueResumesAsBlue() {
    Bitmap saved = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
    saved.setPixel(2, 2, Color.rgb(0, 0, 250)); // red 0, like pure blue and green
    painter.applyBitmap(saved);
    // The saved pixel at (2,2) comes back as one completed cell.
    assertEquals(1, painter.getCompletedCount());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // a missing file decodes to null, as on a device
  public void aWidePictureWithoutGrayscaleStillLoadsPaddedSquare() {
    // A 9 by 6 picture, with only an origin file saved under this id.
    Bitmap wide = Bitmap.createBitmap(9, 6, Bitmap.Config.ARGB_8888);
    wide.eraseColor(Color.BLUE);
    ImageUtils.savePng(wide, FileUtil.getItemFilePath("nogray", "origin", ".png"), 100);
    PixelImage loaded = new PixelImage();
    assertTrue(loaded.loadImages("nogray", 0));
    // Loading succeeds, and the picture is padded to a 9 by 9 square: height 9 from width 9.
    assertEquals(9, loaded.getOriginBitmap().getHeight());
  }
}
