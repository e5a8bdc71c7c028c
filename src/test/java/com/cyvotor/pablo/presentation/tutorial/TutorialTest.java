/*
 * Runs the first-run tutorial end to end with synthetic touches on the zoom-pan board. It first
 * taps the splash through to TutorialPixelActivity and clears stage one's steps 1 to 3 with a
 * pinch, a tap on the cell the guide publishes and a held drag. After dismissing the hint dialog,
 * it colours every row of the picture in halves to reach the completion fragment. Stage two is
 * then walked by taps on the tool strip, a bucket fill and a brush drag. All gestures start from
 * cellOnScreen, which maps a picture cell to board pixels from the picture's offset and scale, the
 * board's zoom and its scroll. bringIntoView pans first so each gesture lands inside the board,
 * and settle lets virtual and real time pass between steps. A second test feeds
 * TutorialCompleteViewModel a picture without a drawing record.
 */
package com.cyvotor.pablo.presentation.tutorial;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapColour;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SplashDialogFragmentActivity;
import com.cyvotor.pablo.common.TutorialDialog;
import com.cyvotor.pablo.component.view.TutorialPixelZoomPanLayout;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.fragment.TutorialCompleteFragment;
import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15: the first-run tutorial, driven by touches: splash → guided colouring of the chick → completion
 * → stage two, whose tools are taken from the tool strip by taps: the bucket fills one colour of the
 * picture, and the magic brush colours cells it left (steps 8, 9, 5, 12, 10, 6, then the hint).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TutorialTest {

  @Test
  public void splashLeadsThroughGuidedColouringToCompletion() throws Exception {
    SplashDialogFragmentActivity host = Robolectric.buildActivity(SplashDialogFragmentActivity.class).setup().get();
    // Two seconds of virtual time let the splash dialog appear before it is looked up by tag.
    settle(2000);
    SplashDialogFragment splash = (SplashDialogFragment) host.getSupportFragmentManager().findFragmentByTag(SplashDialogFragment.TAG);
    splash.getDialog().findViewById(R.id.toTutorialLayout).performClick();
    Intent next = null;
    // Polls up to 50 times at 200 ms each, about 10 s of virtual time, for the tutorial to be
    // started.
    for (int i = 0; i < 50 && next == null; i++) {
      settle(200);
      next = shadowOf(host).getNextStartedActivity();
    }
    assertNotNull("the splash opens the tutorial", next);
    assertEquals(TutorialPixelActivity.class.getName(), next.getComponent().getClassName());

    // The captured intent is replayed to build the tutorial activity, because Robolectric does not
    // launch it from the splash.
    TutorialPixelActivity tutorial = Robolectric.buildActivity(TutorialPixelActivity.class, next).setup().get();
    settle(2000);
    TutorialPixelZoomPanLayout board = tutorial.findViewById(R.id.eventDispatcherView);
    TutorialController guide = board.getTutorialHost();
    AtomicReference<Point> target = new AtomicReference<>();
    guide.touchPointSubject.subscribe(target::set);
    assertEquals(1, guide.getCurrentStepId());
    int[] title = new int[2], text = new int[2];
    tutorial.findViewById(R.id.tv_title).getLocationOnScreen(title);
    tutorial.findViewById(R.id.tv_context).getLocationOnScreen(text);
    // The title's bottom edge must not pass the text's top edge.
    assertTrue("the guide's title stands above its text", title[1] + tutorial.findViewById(R.id.tv_title).getHeight() <= text[1]);

    pinch(board);                                   // step 1: zoom in
    settle(1000);
    assertEquals(2, guide.getCurrentStepId());
    tapCell(board, target.get().x, target.get().y); // step 2: tap the shown cell
    settle(1000);
    assertEquals(3, guide.getCurrentStepId());
    dragRow(board, 7, 3, 10);                       // step 3: press, hold and drag
    settle(1000);
    assertTrue(guide.isCompleted());
    Dialog hint = null;
    // Polls until the latest dialog is a TutorialDialog, for up to 50 rounds.
    for (int i = 0; i < 50 && !(hint instanceof TutorialDialog); i++) {   // the hint follows after 300 ms
      settle(200);
      hint = ShadowDialog.getLatestDialog();
    }
    assertTrue("the hint dialog is shown", hint instanceof TutorialDialog && hint.isShowing());
    hint.findViewById(R.id.okLayout).performClick();
    settle(1000);

    PixelImage picture = board.getMPixelBitmapData();
    int width = picture.getOriginalSize().x;
    // The left half is done top to bottom, then the right half bottom to top; width / 2 splits
    // without gaps, for example 15 wide gives cells 0 to 6 and 7 to 14.
    for (int row = 0; row < picture.getOriginalSize().y; row++) {   // colour the rest of the chick, left half
      dragRow(board, row, 0, width / 2 - 1);
    }
    for (int row = picture.getOriginalSize().y - 1; row >= 0; row--) {   // then the right half
      dragRow(board, row, width / 2, width - 1);
    }
    settle(3000);
    // The completion screen is registered under PixelReplayFragment's tag, so it is found by that
    // tag and then checked for its type.
    Fragment complete = tutorial.getSupportFragmentManager().findFragmentByTag(PixelReplayFragment.TAG);
    assertTrue("the completion screen is shown", complete instanceof TutorialCompleteFragment);
    assertTrue("the use-tools button shows", complete.getView().findViewById(R.id.useLayout).isShown());

    complete.getView().findViewById(R.id.useLayout).performClick();   // on to stage two: the tools
    settle(3000);
    TutorialPixelZoomPanLayout toolsBoard = tutorial.findViewById(R.id.eventDispatcherView);
    TutorialController tools = toolsBoard.getTutorialHost();
    assertEquals(8, tools.getCurrentStepId());
    tapOnScreen(tutorial, tutorial.findViewById(R.id.fb_menu));   // step 8: open the tool strip
    assertEquals(9, tools.getCurrentStepId());
    assertNotNull("the paint bucket is pointed out", waitFor(() -> tutorial.findViewById(R.id.fb_paint_tutorial).isShown()));
    tapOnScreen(tutorial, tutorial.findViewById(R.id.bt_paint));   // step 9: take the paint bucket
    assertEquals(5, tools.getCurrentStepId());
    // ranks[0][0] is the colour index of the top-left cell, which the bucket then fills.
    int[][] ranks = toolsBoard.getMPixelBitmapData().getPixelColorIndices();
    tapColour(toolsBoard, ranks[0][0], new HashSet<>());   // step 5: the bucket fills the top colour
    settle(1000);
    assertEquals(12, tools.getCurrentStepId());
    tapOnScreen(tutorial, tutorial.findViewById(R.id.fb_menu));   // step 12: open the strip again
    assertEquals(10, tools.getCurrentStepId());
    assertNotNull("the magic brush is pointed out", waitFor(() -> tutorial.findViewById(R.id.fb_auto_tutorial).isShown()));
    tapOnScreen(tutorial, tutorial.findViewById(R.id.bt_auto));   // step 10: take the magic brush
    assertEquals(6, tools.getCurrentStepId());
    settle(2000);
    // Row 16, cells 7 to 14, is the span the test expects the bucket to have left uncoloured.
    dragRow(toolsBoard, 16, 7, 14);                 // step 6: press, hold and drag over cells the bucket left
    assertEquals(4, tools.getCurrentStepId());
    assertNotNull("the stage-two hint is shown", waitFor(() -> ShadowDialog.getLatestDialog() instanceof TutorialDialog && ShadowDialog.getLatestDialog().isShowing()));
    assertTrue(!tutorial.isFinishing());
  }

  /** A finished picture handed on without its drawing record still reaches the completion screen. */
  @Test
  public void drawingDataPostsThePictureWithoutADrawingRecord() {
    // This builds the view model without any activity, so only setDrawingData's posting of the
    // picture is exercised.
    TutorialCompleteViewModel model = new TutorialCompleteViewModel(RuntimeEnvironment.getApplication());
    PixelImage picture = new PixelImage();
    model.setDrawingData(null, picture);
    shadowOf(Looper.getMainLooper()).idle();
    // The very same PixelImage instance must come out of pixelData.
    assertSame(picture, model.pixelData.getValue());
  }

  private static void settle(int ms) throws InterruptedException {
    // Advances in 100 ms steps, so 1000 gives ten steps and any value under 100 does nothing; the
    // 10 ms real sleep lets other threads make progress between steps.
    for (int i = 0; i < ms / 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
  }

  /** Screen position of the centre of a picture cell. */
  private static PointF cellOnScreen(TutorialPixelZoomPanLayout board, float x, float y) {
    PixelImage picture = board.getMPixelBitmapData();
    float zoom = board.getMDetailLevelScale();
    // A cell's on-screen size is the picture scale times the zoom; for example, scale 10 at zoom 2
    // gives 20 px cells.
    float cell = picture.getScale() * zoom;
    // The centre is offset × zoom + (index + 0.5) × cell − scroll; with offset 20, zoom 2, 20 px
    // cells and x = 3, that is 40 + 70 = 110 before scrollX is taken off.
    return new PointF(picture.getOffsetX() * zoom + (x + 0.5f) * cell - board.getScrollX(),
        picture.getOffsetY() * zoom + (y + 0.5f) * cell - board.getScrollY());
  }

  /** Pans with one quick finger swipe until the cell lies well inside the board. */
  private static void bringIntoView(TutorialPixelZoomPanLayout board, float x, float y) throws InterruptedException {
    // At most four swipes; if the cell is still out of range after them, the method returns
    // anyway.
    for (int i = 0; i < 4; i++) {
      PointF p = cellOnScreen(board, x, y);
      // dx and dy are how far the cell lies from the board's centre.
      float dx = board.getWidth() / 2f - p.x, dy = board.getHeight() / 2f - p.y;
      // Stops once the cell is more than 150 px from the left and right edges and 100 px from the
      // top and bottom.
      if (Math.abs(dx) < board.getWidth() / 2f - 150 && Math.abs(dy) < board.getHeight() / 2f - 100) return;
      // The swipe of length dx, dy is centred on the board's middle, starting half of it before
      // the centre.
      float sx = board.getWidth() / 2f - dx / 2, sy = board.getHeight() / 2f - dy / 2;
      long t = SystemClock.uptimeMillis();
      board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
      for (int s = 1; s <= 5; s++) {
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 5, MotionEvent.ACTION_MOVE, sx + dx * s / 5, sy + dy * s / 5, 0));
      }
      board.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, sx + dx, sy + dy, 0));
      // The 600 ms settle lets the pan finish before the next position is measured.
      settle(600);
    }
  }

  private static void tapCell(TutorialPixelZoomPanLayout board, int x, int y) throws InterruptedException {
    bringIntoView(board, x, y);
    PointF p = cellOnScreen(board, x, y);
    long t = SystemClock.uptimeMillis();
    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
    board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
  }

  /** Press and hold just left of cell (from, row), then drag through to cell (to, row). */
  private static void dragRow(TutorialPixelZoomPanLayout board, int row, int from, int to) throws InterruptedException {
    // Centres the view on the middle of the span, so both ends lie inside the board.
    bringIntoView(board, (from + to) / 2f, row);
    // The press starts on the centre of cell from − 1, and the cell width comes from the gap to
    // the next centre.
    PointF start = cellOnScreen(board, from - 1, row);
    float cell = cellOnScreen(board, from, row).x - start.x;
    long t = SystemClock.uptimeMillis();
    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start.x, start.y, 0));
    // Idling past the long-press timeout makes the press count as held before any movement.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
    // Each move lands on the next cell centre, so from 3 to 10 gives 8 moves ending on cell 10.
    for (int i = 1; i <= to - from + 1; i++) {
      board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, start.x + i * cell, start.y, 0));
    }
    board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, start.x + (to - from + 1) * cell, start.y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void pinch(View v) {
    long t = SystemClock.uptimeMillis();
    float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
    MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    // The second pointer needs its own id 1; the first keeps the default id 0.
    pp[1].id = 1;
    // The first finger goes down 100 px left of the centre.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{pp[0]},
        new MotionEvent.PointerCoords[]{coords(cx - 100, cy)}, 0, 0, 1, 1, 0, 0, 0, 0));
    for (int s = 0; s <= 10; s++) {
      float d = 100 + 10 * s;
      // The first step adds the second finger with pointer index 1 encoded in the action; the
      // later steps move both fingers.
      int action = s == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
      // The fingers spread 10 px per step, from ±100 to ±200 around the centre, which doubles
      // their distance to zoom in.
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + s * 16, action, 2, pp,
          new MotionEvent.PointerCoords[]{coords(cx - d, cy), coords(cx + d, cy)}, 0, 0, 1, 1, 0, 0, 0, 0));
    }
    // The second finger is lifted before the first, so the gesture ends in the same order a real
    // pinch would.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp,
        new MotionEvent.PointerCoords[]{coords(cx - 200, cy), coords(cx + 200, cy)}, 0, 0, 1, 1, 0, 0, 0, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, new MotionEvent.PointerProperties[]{pp[0]},
        new MotionEvent.PointerCoords[]{coords(cx - 200, cy)}, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  private static MotionEvent.PointerCoords coords(float x, float y) {
    MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
    c.x = x;
    c.y = y;
    // Pressure and size are set to 1, so the points read as real touches rather than zero-pressure
    // ones.
    c.pressure = 1;
    c.size = 1;
    return c;
  }
}
