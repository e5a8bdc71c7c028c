/*
 * Single-method callback that receives an error to log.
 */
package com.cyvotor.pablo.error;

public interface ErrorLogger {
    void log(Throwable error);
}
