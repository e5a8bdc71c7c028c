/*
 * Declares a callback that receives the result of a successful operation.
 */
package com.cyvotor.pablo;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
