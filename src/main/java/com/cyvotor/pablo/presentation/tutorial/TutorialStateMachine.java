/*
 * Runs the tutorial as an ordered list of TutorialStep objects whose head is always the current
 * step. startTutorial fills the list for stage one or stage two. Each advance request removes the
 * head and promotes the next step, but only if the current step accepts that request. Scale,
 * press, release and touch events update flags and the current step's tap count and emit on the
 * subjects the owner assigns. Reaching step 4 marks the tutorial completed and emits the tutorial
 * type. currentStepSubject must be set before startTutorial, and the other subjects before the
 * event methods that emit on them.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.graphics.Point;

import com.cyvotor.pablo.common.Unit;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.ArrayList;
import io.reactivex.subjects.PublishSubject;

public class TutorialStateMachine implements TutorialState {
  public BehaviorRelay<Integer> currentStepSubject;
  public PublishSubject<Point> touchPointSubject;
  public PublishSubject<Integer> finishedSubject;
  public PublishSubject<Integer> stepSubject;
  public PublishSubject<Unit> advanceSubject;
  public PublishSubject<Unit> finishSubject;

  private TutorialStep currentStep;
  private ArrayList<TutorialStep> steps = new ArrayList<>();
  private boolean exhausted = false;
  private boolean completed = false;
  private float scaleThreshold = 1.5f;
  private boolean inputReceived = false;
  private boolean pressed = false;
  private float scale = 1.0f;
  private int tutorialType = 0;
  private int pendingAction = 0;

  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isCompleted() {
    return completed;
  }

  @Override
  public int getCurrentStepId() {
    if (currentStep == null) {
      return -1;
    }

    return currentStep.getStepId();
  }

  @Override
  public void setScaleThreshold(float threshold) {
    scaleThreshold = threshold;
  }

  // Builds the step sequence for the given tutorial stage.
  public void startTutorial(int tutorialType) {
    // Stage one runs 1, 2, 3, 4, where step 2 needs one counted press and step 3 needs three.
    // Stage two runs 8, 9, 5, 12, 10, 6, 4, where step 6 needs seven counted presses.
    this.tutorialType = tutorialType;
    // Any other type leaves the list empty and currentStep null, so getCurrentStepId returns -1
    // and no advance request has any effect.
    if (tutorialType == TutorialConstants.stageOne) {
      TutorialStep stepOne = new TutorialStep(1, false, 0);
      TutorialStep stepTwo = new TutorialStep(2, true, 0);
      TutorialStep stepThree = new TutorialStep(3, true, 3);
      TutorialStep stepFour = new TutorialStep(4, false, 0);

      steps.add(stepOne);
      steps.add(stepTwo);
      steps.add(stepThree);
      steps.add(stepFour);

      setCurrentStep(stepOne);
    } else if (tutorialType == TutorialConstants.stageTwo) {
      TutorialStep stepEight = new TutorialStep(8, false, 0);
      TutorialStep stepNine = new TutorialStep(9, false, 0);
      TutorialStep stepFive = new TutorialStep(5, false, 0);
      TutorialStep stepTwelve = new TutorialStep(12, false, 0);
      TutorialStep stepTen = new TutorialStep(10, false, 0);
      TutorialStep stepSix = new TutorialStep(6, true, 7);
      TutorialStep stepFour = new TutorialStep(4, false, 0);

      steps.add(stepEight);
      steps.add(stepNine);
      steps.add(stepFive);
      steps.add(stepTwelve);
      steps.add(stepTen);
      steps.add(stepSix);
      steps.add(stepFour);

      setCurrentStep(stepEight);
    }
  }

  @Override
  public void onScaleChanged(float scale) {
    this.scale = scale;
    if (this.scale > 1.0f) {
      stepSubject.onNext(getCurrentStepId());
      if (isSingleStep()) {
        advanceSubject.onNext(Unit.FIRST);
      }
    }

    // The scale is compared against the threshold minus 0.5. With the default 1.5, any scale above
    // 1.0 advances step 1. After setScaleThreshold(2.0), the scale must exceed 1.5.
    if (this.scale > scaleThreshold - 0.5f) {
      advanceIfMatches(1);
    }
  }

  public void onSecondStep() {
    advanceIfMatchesAlt(2);
  }

  @Override
  public void onPressedChanged(boolean pressed) {
    this.pressed = pressed;
    // Marks that a press change arrived, which is what lets the next onReleased run its advance
    // and finish logic.
    inputReceived = true;

    stepSubject.onNext(getCurrentStepId());

    if (currentStep != null) {
      // Every call is counted for a tap step, whether pressed is true or false.
      currentStep.recordAdvance(pressed);

      // Step 6 is released automatically after 80 counted presses.
      if (currentStep.getStepId() == 6 && currentStep.getCount() == 80) {
        onReleased();
      }
    }
  }

  @Override
  public void onReleased() {
    if (inputReceived) {
      // A release after a press tries step 3, and otherwise step 2. A tap step that has advanced
      // matches either call regardless of its id.
      if (pressed) {
        onThirdStep();
      } else {
        onSecondStep();
      }

      // Runs after the step-specific advance, so one release can move two steps. For example, with
      // pending action 2 on stage-two step 5, onSecondStep does nothing (5 is a plain step and not
      // 2), then advanceStepFive moves on to step 12. pendingAction is not cleared, so it applies
      // again on every release.
      resumeAction(pendingAction);
      finishSubject.onNext(Unit.FIRST);
    }

    inputReceived = false;
    pressed = false;
  }

  @Override
  public boolean isOnStepTen() {
    return isEnabled() && getCurrentStepId() == 10;
  }

  @Override
  public boolean isOnStepNine() {
    return isEnabled() && getCurrentStepId() == 9;
  }

  @Override
  public boolean isOnActionStep() {
    // Steps 10, 9, 6 and 5 count as action steps; every other id, including -1, gives false.
    return (isEnabled() && getCurrentStepId() == 10)
        || (isEnabled() && getCurrentStepId() == 9)
        || (isEnabled() && getCurrentStepId() == 6)
        || (isEnabled() && getCurrentStepId() == 5);
  }

  public void onThirdStep() {
    advanceIfMatchesAlt(3);
  }

  @Override
  public void advanceStepFour() {
    advanceIfMatches(4);
  }

  @Override
  public void advanceStepEightAndTwelve() {
    advanceIfMatches(8);
    advanceIfMatches(12);
  }

  @Override
  public void advanceStepTen() {
    advanceIfMatches(10);
  }

  @Override
  public void advanceStepNine() {
    advanceIfMatches(9);
  }

  @Override
  public void advanceStepEleven() {
    advanceIfMatches(11);
  }

  public void advanceStepSix() {
    advanceIfMatches(6);
  }

  public void advanceStepFive() {
    advanceIfMatches(5);
  }

  @Override
  public void advanceStepSeven() {
    advanceIfMatches(7);
  }

  @Override
  public void setPendingAction(int pendingAction) {
    this.pendingAction = pendingAction;
  }

  public void resumeAction(int pendingAction) {
    // Only 2 and 3 do anything; the default 0 and any other value are ignored.
    switch (pendingAction) {
      case 2:
        advanceStepFive();
        break;
      case 3:
        advanceStepSix();
        break;
    }
  }

  @Override
  public boolean isOutsideTarget(int pointX, int pointY) {
    // This relies on onTouch having stored a target on the current step. A hit marks step 2 as
    // advanced, so the next matching advance request moves past it.
    if (isEnabled() && isOnStepTwo()) {
      if (currentStep != null) {
        return !currentStep.hitTest(pointX, pointY);
      }
    }

    return false;
  }

  public boolean isOnStepTwo() {
    return getCurrentStepId() == 2;
  }

  @Override
  public void onTouch(Point point) {
    // The point is emitted first and then stored as the current step's target. A null point is
    // emitted but not stored.
    touchPointSubject.onNext(point);
    forwardTouchPoint(point);
  }

  private void forwardTouchPoint(Point point) {
    if (currentStep != null && point != null) {
      currentStep.setTarget(point);
    }
  }

  /**
   * For tap steps the id is ignored. On step 2 after one counted press, even advanceStepTen or a
   * scale above the threshold advances it.
   */
  private boolean matchesCurrentStep(int tutorialId) {
    if (currentStep == null) {
      return false;
    }

    return currentStep.matchesStep(tutorialId);
  }

  private void setCurrentStep(TutorialStep step) {
    currentStep = step;
    currentStepSubject.accept(currentStep.getStepId());
  }

  /**
   * Removing index 0 relies on currentStep being the list head. Step 4 is last in both stages, so
   * completion is signalled when it becomes current. Removing it as well sets exhausted and leaves
   * currentStep unchanged.
   */
  private void advanceToNextStep() {
    if (steps.size() > 0) {
      steps.remove(0);
    }

    if (steps.size() > 0) {
      currentStep = steps.get(0);
      currentStepSubject.accept(currentStep.getStepId());
      if (currentStep.getStepId() == 4) {
        completed = true;
        finishedSubject.onNext(tutorialType);
      }
    } else {
      exhausted = true;
    }
  }

  private void advanceIfMatches(int tutorialId) {
    if (matchesCurrentStep(tutorialId)) {
      advanceToNextStep();
    }
  }

  /**
   * Same check as advanceIfMatches; the release handlers use this one.
   */
  private void advanceIfMatchesAlt(int tutorialId) {
    if (matchesCurrentStep(tutorialId)) {
      advanceToNextStep();
    }
  }

  /**
   * Lets zoom events emit advanceSubject only while step 1 is current.
   */
  private boolean isSingleStep() {
    if (currentStep == null) {
      return false;
    }

    return currentStep.stepId == 1;
  }
}
