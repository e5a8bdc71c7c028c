/*
 * Lifecycle observer that records every lifecycle event, and the owner's state read right after
 * it, into BehaviorSubjects.
 */
package com.cyvotor.pablo.extension.aac;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.subjects.BehaviorSubject;

public class RxLifecycleObserver implements LifecycleObserver {

  /**
   * Both subjects start empty, so subscribers get nothing until the first event arrives, then the
   * latest value.
   */
  private BehaviorSubject<Lifecycle.Event> eventSubject = BehaviorSubject.create();
  private BehaviorSubject<Lifecycle.State> stateSubject = BehaviorSubject.create();

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    eventSubject.onNext(event);
    stateSubject.onNext(owner.getLifecycle().getCurrentState());
  }
}
