/*
 * Same level-gated front end as CrashLogger: debug and error messages go through a replaceable
 * Logger delegate, and errors get the caller's file and line as a prefix. At level 4, logException
 * hands the throwable to writeThrowable, which renders msg and the stack trace into a local
 * StringWriter. It then logs msg as an error.
 */
package com.cyvotor.pablo.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wrapper for Log class.
 *
 */
public class LogHelper {
    // 1 = debug, 4 = error
    private static int logLevel = 4;
    static Logger delegate = new
            AndroidLogger();

    public static void debug(String TAG, String message) {
        if (logLevel <= 1) {
            delegate.debug(TAG, message);
        }
    }

    public static void error(String TAG, String message) {
        if (logLevel <= 4) {
            message = callerLocation() + message;
            delegate.error(TAG, message);
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        if (logLevel == 1) {
            e.printStackTrace();
        } else if (logLevel >= 4) {
            writeThrowable(tag, msg, e);
        }
        error(tag, msg);
    }

    static String callerLocation() {
        // Index 2 skips the callerLocation and error frames, so it names the code that called
        // error.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getFileName() + '[' + element.getLineNumber() + "] ";
    }

    private static void writeThrowable(String tag, String msg, Throwable e) {
        StringWriter writer = new StringWriter();
        StringBuffer buffer = writer.getBuffer();
        if (msg != null) {
            buffer.append(msg).append("\n");
        }
        if (e != null) {
            e.printStackTrace(new PrintWriter(writer));
        }
    }
}
