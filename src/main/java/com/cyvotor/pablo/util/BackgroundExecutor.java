package com.cyvotor.pablo.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread, after the work already queued there.
 */
public class BackgroundExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        handler.post(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
