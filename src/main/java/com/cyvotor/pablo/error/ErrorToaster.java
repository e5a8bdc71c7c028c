/*
 * Single-method callback; the hub's version reports the error to every reporter.
 */
package com.cyvotor.pablo.error;

public interface ErrorToaster {
    void toast(Throwable error);
}
