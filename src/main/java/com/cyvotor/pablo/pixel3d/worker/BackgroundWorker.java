/*
 * Runs posted runnables on a HandlerThread named after GuideBitmapRenderer, starting it on the
 * first post. quit stops the thread and drops both references, so the next post starts a new
 * thread.
 */
package com.cyvotor.pablo.pixel3d.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.cyvotor.pablo.pixel3d.GuideBitmapRenderer;

public class BackgroundWorker {
    private HandlerThread thread;
    private Handler handler;

    public void post(Runnable runnable) {
        if (handler == null) {
            ensureStarted();
        }
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (handler == null) {
            ensureStarted();
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public void quit() {
        if (handler != null) {
            handler = null;
        }
        if (thread != null) {
            // quitSafely still runs messages that are already due and drops those delayed into the
            // future.
            thread.quitSafely();
            thread = null;
        }
    }

    /**
     * The thread must be started before getLooper can return its looper, so the Handler is built
     * after start.
     */
    private void ensureStarted() {
        if (thread == null) {
            thread = new HandlerThread(GuideBitmapRenderer.class.getSimpleName());
            thread.start();
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
    }
}
