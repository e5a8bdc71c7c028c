/*
 * Static logging front end gated by the logLevel field. Debug messages pass only at level 1, and
 * error messages get the calling file and line as a prefix. At the default level 4, logException
 * also sends the throwable to Firebase Crash and Crashlytics before logging msg as an error. All
 * output goes through the delegate Logger.
 */
package com.cyvotor.pablo.log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wrapper for Log class.
 *
 */
public class CrashLogger {
    // 1 = debug, 4 = error
    private static int logLevel = 4;
    /**
     * Package-visible and not final, so code in this package can swap in another Logger.
     */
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
            reportException(tag, msg, e);
        }
        error(tag, msg);
    }

    static String callerLocation() {
        // Frame 0 is callerLocation and frame 1 is error, so index 2 is the code that called
        // error. Through logException, that frame is logException itself. The result looks like
        // "Foo.java[42] ".
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getFileName() + '[' + element.getLineNumber() + "] ";
    }

    private static void reportException(String tag, String msg, Throwable e) {
        StringWriter writer = new StringWriter();
        StringBuffer buffer = writer.getBuffer();
        if (msg != null) {
            buffer.append(msg).append("\n");
        }
        if (e != null) {
            e.printStackTrace(new PrintWriter(writer));
        }

        FirebaseCrash.report(e);
        Crashlytics.logException(e);
    }
}
