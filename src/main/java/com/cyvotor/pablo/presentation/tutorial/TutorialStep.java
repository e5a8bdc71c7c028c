/*
 * Holds one tutorial step: its id, an optional target point and, for tap steps, a press counter
 * and the number of presses needed. TutorialStateMachine asks matchesStep whether an advance
 * request applies. Plain steps match by id. Tap steps match any id once hasAdvanced is set, either
 * by enough counted presses or by a hit on the target point.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.graphics.Point;

public class TutorialStep {
  Point targetPoint;

  int stepId;
  boolean hasAdvanced = false;
  boolean requiresTap = false;
  int advanceTapCount = 0;
  int currentTapCount = 0;

  public TutorialStep() {
  }

  public TutorialStep(int tutorialId, boolean requiresTap, int advanceTapCount) {
    this.stepId = tutorialId;
    this.requiresTap = requiresTap;
    this.advanceTapCount = advanceTapCount;
  }

  public void setTarget(Point targetPoint) {
    this.targetPoint = targetPoint;
  }

  public int getStepId() {
    return stepId;
  }

  public int getCount() {
    return currentTapCount;
  }

  /**
   * Compares exact coordinates against the point set by setTarget, which must have been called
   * first.
   */
  public boolean hitTest(int pointX, int pointY) {
    if (targetPoint.equals(pointX, pointY)) {
      hasAdvanced = true;
      return true;
    }

    return false;
  }

  // Tap steps count each press; once enough presses are counted the step is done.
  public void recordAdvance(boolean pressed) {
    if (requiresTap) {
      currentTapCount += 1;
    }

    // A step needing 3 presses sets hasAdvanced on the third call, and one needing 0 sets it on
    // the first. A plain step keeps its count at 0 and gets false.
    if (currentTapCount >= advanceTapCount) {
      hasAdvanced = requiresTap;
    }
  }

  public boolean matchesStep(int tutorialId) {
    if (requiresTap) {
      return hasAdvanced;
    } else {
      return stepId == tutorialId;
    }
  }
}
