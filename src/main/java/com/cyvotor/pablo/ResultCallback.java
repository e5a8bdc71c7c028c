/*
 * Declares a callback that receives either a result or the error that prevented one.
 */
package com.cyvotor.pablo;

public interface ResultCallback<T> {
    void onResult(T result);

    void onError(Throwable t);
}
