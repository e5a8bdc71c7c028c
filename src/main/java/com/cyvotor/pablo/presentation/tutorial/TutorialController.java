/*
 * Fronts the tutorial for screens: it owns six Rx subjects and a delegate that receives every
 * input call and query. With tutorialStart true, the constructor builds a TutorialStateMachine and
 * hands it these same subject instances, so events the machine emits reach this controller's
 * subscribers. It then starts the requested stage and makes the machine the delegate. Otherwise
 * the delegate stays a TutorialIdleState. Screens subscribe to the subjects and call start to
 * publish the current step again.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.graphics.Point;
import android.graphics.Color;

import com.cyvotor.pablo.common.Unit;
import com.jakewharton.rxrelay2.BehaviorRelay;
import io.reactivex.subjects.PublishSubject;

public class TutorialController {
  /**
   * Used when tutorialStart is false; the constructor is the only place that replaces it.
   */
  private TutorialState delegate = new TutorialIdleState();

  /**
   * Colour of the cursor and of the hint shown for the current step.
   */
  private int cursorColor = Color.BLACK;
  /**
   * Distance in pixels a cursor moves per animation tick; set from the cell size on screen.
   */
  private float moveDistance = 0f;

  /**
   * BehaviorRelay keeps the latest step id, so a late subscriber still gets the current step. The
   * publish subjects below deliver only events emitted after subscription.
   */
  public BehaviorRelay<Integer> currentStepSubject = BehaviorRelay.create();
  public PublishSubject<Point> touchPointSubject = PublishSubject.create();
  public PublishSubject<Integer> completionSubject = PublishSubject.create();
  public PublishSubject<Integer> stepSubject = PublishSubject.create();
  public PublishSubject<Unit> advanceSubject = PublishSubject.create();
  public PublishSubject<Unit> finishSubject = PublishSubject.create();

  public TutorialController(boolean tutorialStart, int tutorialType) {
    if (tutorialStart) {
      TutorialStateMachine machine = new TutorialStateMachine();

      // The subjects must be wired before startTutorial, because starting calls setCurrentStep,
      // which pushes into currentStepSubject; an unassigned relay there would throw
      // NullPointerException.
      machine.touchPointSubject = touchPointSubject;
      machine.currentStepSubject = currentStepSubject;
      // The machine's finishedSubject is this controller's completionSubject; it emits the
      // tutorial type when step 4 becomes current.
      machine.finishedSubject = completionSubject;
      machine.stepSubject = stepSubject;
      machine.advanceSubject = advanceSubject;
      machine.finishSubject = finishSubject;

      machine.startTutorial(tutorialType);
      delegate = machine;
    }
  }

  public int getCurrentStepId() {
    return delegate.getCurrentStepId();
  }

  /**
   * Publishes the current step again, so screens subscribed after construction start from it.
   */
  public void start() {
    int stepId = delegate.getCurrentStepId();
    // -1 is what the state machine reports when it has no current step, for example after
    // startTutorial with an unknown type; in that case nothing is published.
    if (stepId != -1) {
      currentStepSubject.accept(stepId);
    }
  }

  public int getCursorColor() {
    return cursorColor;
  }

  public void setMoveDistance(float moveDistance) {
    this.moveDistance = moveDistance;
  }

  /**
   * A finished colouring action ends the current press, like a release.
   */
  public void onColorApplied() {
    // With the state machine as delegate, this runs the full release logic, including the pending
    // action and the finishSubject event, whenever a press change was recorded since the last
    // release.
    delegate.onReleased();
  }

  public void setScaleThreshold(float threshold) {
    delegate.setScaleThreshold(threshold);
  }

  public void onScaleChanged(float scale) {
    delegate.onScaleChanged(scale);
  }

  public void onPressedChanged(boolean pressed) {
    delegate.onPressedChanged(pressed);
  }

  public void onReleased() {
    delegate.onReleased();
  }

  public boolean isOnStepTen() {
    return delegate.isOnStepTen();
  }

  public boolean isOnStepNine() {
    return delegate.isOnStepNine();
  }

  public boolean isOnActionStep() {
    return delegate.isOnActionStep();
  }

  public void advanceStepFour() {
    delegate.advanceStepFour();
  }

  public void advanceStepEightAndTwelve() {
    delegate.advanceStepEightAndTwelve();
  }

  public void advanceStepTen() {
    delegate.advanceStepTen();
  }

  public void advanceStepNine() {
    delegate.advanceStepNine();
  }

  public void advanceStepEleven() {
    delegate.advanceStepEleven();
  }

  public void advanceStepSeven() {
    delegate.advanceStepSeven();
  }

  public void setPendingAction(int action) {
    delegate.setPendingAction(action);
  }

  /**
   * With the state machine as delegate, true is possible only on step 2, when the point is not
   * that step's stored target.
   */
  public boolean isOutsideTarget(int pointX, int pointY) {
    return delegate.isOutsideTarget(pointX, pointY);
  }

  public void onTouch(Point point) {
    delegate.onTouch(point);
  }

  public boolean isCompleted() {
    return delegate.isCompleted();
  }
}
