package com.cyvotor.pablo.extension.aac;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.j.a_2;

public class RxLifecycleObserver implements LifecycleObserver {

  private a_2<Lifecycle.Event> eventSubject = a_2.b();
  private a_2<Lifecycle.State> stateSubject = a_2.b();

  /**
   * Runs for every lifecycle event; the event is published before the owner's resulting state.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    eventSubject.a_(event);
    stateSubject.a_(owner.getLifecycle().getCurrentState());
  }
}
