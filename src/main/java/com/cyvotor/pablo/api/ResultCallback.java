/*
 * Callback pair for an asynchronous result: onSuccess with the value or onError with the failure.
 */
package com.cyvotor.pablo.api;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable e);

}
