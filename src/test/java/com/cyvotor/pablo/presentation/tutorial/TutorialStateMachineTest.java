package com.cyvotor.pablo.presentation.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial's step rules: which user action moves each stage on, and when it counts as done. */
@RunWith(RobolectricTestRunner.class)
public class TutorialStateMachineTest {

  @Test
  public void stageOneNeedsZoomThenTheShownCellThenAHeldDrag() {
    TutorialController guide = new TutorialController(true, TutorialConstants.stageOne);
    TestObserver<Integer> done = guide.completionSubject.test();
    assertEquals(1, guide.getCurrentStepId());

    guide.onScaleChanged(0.9f);                 // not zoomed in yet
    assertEquals(1, guide.getCurrentStepId());
    guide.onScaleChanged(1.6f);
    assertEquals(2, guide.getCurrentStepId());

    guide.onTouch(new Point(3, 1));             // the cell the guide shows
    assertTrue(guide.isOutsideTarget(5, 5));    // another cell is not painted, so the lift does nothing
    guide.onReleased();
    assertEquals(2, guide.getCurrentStepId());
    assertFalse(guide.isOutsideTarget(3, 1));
    guide.onPressedChanged(false);
    guide.onReleased();
    assertEquals(3, guide.getCurrentStepId());

    guide.onPressedChanged(true);               // two dragged cells are not enough
    guide.onPressedChanged(true);
    guide.onReleased();
    assertEquals(3, guide.getCurrentStepId());
    guide.onPressedChanged(true);
    guide.onPressedChanged(true);
    guide.onPressedChanged(true);
    guide.onReleased();
    assertEquals(4, guide.getCurrentStepId());
    assertTrue(guide.isCompleted());
    done.assertValue(TutorialConstants.stageOne);
  }

  @Test
  public void stageTwoWalksThroughTheToolsInItsOwnOrder() {
    TutorialController guide = new TutorialController(true, TutorialConstants.stageTwo);
    assertEquals(8, guide.getCurrentStepId());
    guide.advanceStepTen();                     // out of order: ignored
    assertEquals(8, guide.getCurrentStepId());
    guide.advanceStepEightAndTwelve();
    assertEquals(9, guide.getCurrentStepId());
    guide.advanceStepNine();
    assertEquals(5, guide.getCurrentStepId());
    guide.setPendingAction(2);                  // a fill with tool 2 finishes step 5
    guide.onPressedChanged(false);
    guide.onReleased();
    assertEquals(12, guide.getCurrentStepId());
    guide.advanceStepEightAndTwelve();
    assertEquals(10, guide.getCurrentStepId());
    guide.advanceStepTen();
    assertEquals(6, guide.getCurrentStepId());
    assertFalse(guide.isCompleted());
  }
}
