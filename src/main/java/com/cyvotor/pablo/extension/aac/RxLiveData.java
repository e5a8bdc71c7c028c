/*
 * LiveData subclass that exposes its values as RxJava Observable or Flowable through
 * RxLiveDataConversions and publishes its active and inactive transitions into a BehaviorSubject.
 * toFlowable observes with a built-in owner that is kept resumed, so that stream does not follow
 * any screen lifecycle, while toObservable and toFlowableFor follow the owner passed in.
 */
package com.cyvotor.pablo.extension.aac;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class RxLiveData<T> extends LiveData<T> {

  /**
   * Shared by all instances; its registry is driven through CREATE, START and RESUME when the
   * class loads, and the shown code sends it no later event.
   */
  private static final LifecycleOwner alwaysActiveOwner = new LifecycleOwner() {

    private LifecycleRegistry registry = createRegistry();

    private LifecycleRegistry createRegistry() {
      LifecycleRegistry registry = new LifecycleRegistry(this);
      registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
      registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
      return registry;
    }

    @Override
    public Lifecycle getLifecycle() {
      return registry;
    }
  };

  private BehaviorSubject<Boolean> activeSubject = BehaviorSubject.create();

  public Observable<T> toObservable(LifecycleOwner lifecycleOwner) {
    return RxLiveDataConversions.toObservable(lifecycleOwner, this);
  }

  public Flowable<T> toFlowable() {
    return RxLiveDataConversions.toFlowable(alwaysActiveOwner, this);
  }

  public Flowable<T> toFlowableFor(LifecycleOwner lifecycleOwner) {
    return RxLiveDataConversions.toFlowable(lifecycleOwner, this);
  }

  @Override protected void onActive() {
    super.onActive();
    // The BehaviorSubject keeps the latest flag, so a new subscriber immediately learns whether
    // the LiveData is currently active.
    activeSubject.onNext(true);
  }

  @Override protected void onInactive() {
    super.onInactive();
    activeSubject.onNext(false);
  }
}
