/*
 * Contract for a tutorial state: queries for completion, the current step and the active step,
 * event callbacks for scale, press, release and touch, and calls that advance the named steps.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.graphics.Point;

public interface TutorialState {
  boolean isCompleted();

  int getCurrentStepId();

  void setScaleThreshold(float threshold);

  void onScaleChanged(float scale);

  void onPressedChanged(boolean pressed);

  void onReleased();

  boolean isOnStepTen();

  boolean isOnStepNine();

  boolean isOnActionStep();

  void advanceStepFour();

  void advanceStepEightAndTwelve();

  void advanceStepTen();

  void advanceStepNine();

  void advanceStepEleven();

  void advanceStepSeven();

  void setPendingAction(int action);

  boolean isOutsideTarget(int pointX, int pointY);

  void onTouch(Point point);
}
