/*
 * A TutorialState that does nothing: it reports no completion, no step and no touch outside the
 * target, and ignores every event and advance call.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.graphics.Point;

public class TutorialIdleState implements TutorialState {
  @Override
  public boolean isCompleted() {
    return false;
  }

  @Override
  public int getCurrentStepId() {
    // -1 stands for no current step.
    return -1;
  }

  @Override
  public void setScaleThreshold(float threshold) {
  }

  @Override
  public void onScaleChanged(float scale) {
  }

  @Override
  public void onPressedChanged(boolean pressed) {
  }

  @Override
  public void onReleased() {
  }

  @Override
  public boolean isOnStepTen() {
    return false;
  }

  @Override
  public boolean isOnStepNine() {
    return false;
  }

  @Override
  public boolean isOnActionStep() {
    return false;
  }

  @Override
  public void advanceStepFour() {
  }

  @Override
  public void advanceStepEightAndTwelve() {
  }

  @Override
  public void advanceStepTen() {
  }

  @Override
  public void advanceStepNine() {
  }

  @Override
  public void advanceStepEleven() {
  }

  @Override
  public void advanceStepSeven() {
  }

  @Override
  public void setPendingAction(int action) {
  }

  @Override
  public boolean isOutsideTarget(int pointX, int pointY) {
    return false;
  }

  @Override
  public void onTouch(Point point) {
  }
}
