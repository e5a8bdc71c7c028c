/*
 * Base for receivers handed one result of type T through onResult.
 */
package com.cyvotor.pablo.network;

public abstract class ResultHandler<T> {

    public abstract void onResult(final T result);

}
