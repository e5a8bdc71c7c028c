/*
 * Runs save tasks one by one on a dedicated background thread, keeping only the newest task that
 * has not started.
 */
package com.cyvotor.pablo.common;

import android.os.Handler;
import android.os.HandlerThread;

public class SerialSaveRunner {
    private Handler handler;

    private HandlerThread thread = new HandlerThread("save-thread");

    public SerialSaveRunner() {
        thread.start();
    }

    public void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }

        // Clears queued tasks not yet started; a task already running is not interrupted.
        handler.removeCallbacksAndMessages(null);
        handler.post(r);
    }
}
