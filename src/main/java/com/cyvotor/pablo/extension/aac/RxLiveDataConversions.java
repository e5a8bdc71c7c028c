package com.cyvotor.pablo.extension.aac;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxLiveDataConversions {

  /**
   * Observes the LiveData for as long as the owner is active and the subscription lasts. Null values
   * are skipped, since Rx streams carry none.
   */
  public static <T> Observable<T> toObservable(LifecycleOwner lifecycleOwner, LiveData<T> liveData) {
    return Observable.<T>create(emitter -> {
      Observer<T> observer = value -> {
        if (value != null) {
          emitter.onNext(value);
        }
      };
      liveData.observe(lifecycleOwner, observer);
      emitter.setCancellable(() -> liveData.removeObserver(observer));
    }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
  }

  public static <T> Flowable<T> toFlowable(LifecycleOwner lifecycleOwner, LiveData<T> liveData) {
    return toObservable(lifecycleOwner, liveData).toFlowable(BackpressureStrategy.LATEST);
  }
}
