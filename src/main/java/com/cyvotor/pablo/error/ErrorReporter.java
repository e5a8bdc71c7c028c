/*
 * Single-method error sink, implemented by the Crashlytics, logging and toast reporters.
 */
package com.cyvotor.pablo.error;

public interface ErrorReporter {
    void report(Throwable error);
}
