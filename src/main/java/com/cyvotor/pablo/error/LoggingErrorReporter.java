/*
 * Reports an error by printing its stack trace to standard error.
 */
package com.cyvotor.pablo.error;

public class LoggingErrorReporter implements ErrorReporter {
    @Override
    public void report(Throwable error) {
        error.printStackTrace();
    }
}
