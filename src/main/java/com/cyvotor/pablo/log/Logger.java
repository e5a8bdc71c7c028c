/*
 * Logging sink used by CrashLogger and LogHelper, with int results as android.util.Log returns
 * them.
 */
package com.cyvotor.pablo.log;

public interface Logger {
    int debug(String tag, String message);

    int error(String tag, String message);
}
