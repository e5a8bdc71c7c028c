/*
 * Adds a failure notice to the success callback, and both notices carry the item.
 */
package com.cyvotor.pablo;

public interface FailureCallback<T> extends SuccessCallback<T> {
    void onFailure(T item);
}
