/*
 * Implements Logger by passing each call unchanged to android.util.Log and returning the int that
 * Log returns.
 */
package com.cyvotor.pablo.log;

import android.util.Log;

public class AndroidLogger implements Logger {
    @Override
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }

    @Override
    public int error(String tag, String message) {
        return Log.e(tag, message);
    }
}
