/*
 * LiveData that can be passed directly as either an Annimon Stream or an RxJava Consumer; each
 * accepted value goes through setValueSafely.
 */
package com.cyvotor.pablo.extension.aac;

import android.os.Looper;

import io.reactivex.functions.Consumer;

public class ConsumerLiveData<T> extends RxLiveData<T> implements com.annimon.stream.function.Consumer<T>, Consumer<T> {

  public ConsumerLiveData() {

  }

  public ConsumerLiveData(T defaultValue) {
    setValueSafely(defaultValue);
  }

  @Override
  public void accept(T element) {
    setValueSafely(element);
  }

  public void setValueSafely(T value) {
    // On the main thread the value is set synchronously; from other threads postValue hands it to
    // the main thread later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      setValue(value);
    } else {
      postValue(value);
    }
  }
}
