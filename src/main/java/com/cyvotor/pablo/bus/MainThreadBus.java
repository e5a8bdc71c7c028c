/*
 * Wraps an Otto bus so that register and unregister run on one dedicated looper thread, while
 * events can be delivered on the main thread. register blocks its caller until the worker has
 * handled the object, or runs inline when already on the worker. unregister is only queued and
 * returns at once. Because both go through the same worker queue, they take effect in call order.
 * postOnMainThread posts directly when called on the main thread and otherwise hands the event to
 * a main-looper Handler. The worker's Handler exists only after its looper is prepared, so enqueue
 * waits on a lock shared with the worker's lifecycle callbacks.
 */
package com.cyvotor.pablo.bus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Objects passed to register and unregister are handed to one background thread, so they run in the order they were
 * enqueued. Exceptions thrown while handling them are swallowed.
 */
public class MainThreadBus extends Bus {
    private static final String TAG = "MainThreadBus";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LooperThread worker = new LooperThread();

    public MainThreadBus() {
        // ThreadEnforcer.ANY turns off Otto's thread checks, since this bus is touched from both
        // the worker and the main thread.
        super(ThreadEnforcer.ANY, "default");
        // Started here so that the first enqueue's wait ends once onLooperPrepared runs.
        worker.start();
    }

    @Override
    public void register(final Object object) {
        // On the worker itself, queueing and awaiting would deadlock: the worker would be blocked
        // and could never run the queued task.
        if (Looper.myLooper() == worker.getLooper()) {
            registerInWorker(object);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        worker.enqueue(() -> {
            try {
                registerInWorker(object);
            } finally {
                // Counted down in finally, so the waiting caller is released even if the task ends
                // with a throwable that registerInWorker does not catch.
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; register then returns possibly before the worker has
            // registered the object.
            Thread.currentThread().interrupt();
        }
    }

    private void registerInWorker(Object object) {
        try {
            super.register(object);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void unregister(final Object object) {
        // Does not wait, but the worker runs tasks in order, so an unregister issued after a
        // register is applied after it.
        worker.enqueue(() -> unregisterInWorker(object));
    }

    private void unregisterInWorker(Object object) {
        try {
            super.unregister(object);
        } catch (Exception ignore) {
        }
    }

    public void postOnMainThread(final Object event) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            try {
                post(event);
            } catch (Exception e) {
                Log.e(TAG, "postRunOnUiThread " + e.getMessage());
            }
        } else {
            mainHandler.post(() -> dispatchOnMain(event));
        }
    }

    private void dispatchOnMain(Object event) {
        try {
            post(event);
        } catch (Exception e) {
            Log.e(TAG, "postRunOnUiThread " + e.getMessage());
        }
    }

    private static class LooperThread extends HandlerThread {
        private Handler handler;
        private final Object lock = new Object();

        public LooperThread() {
            super(LooperThread.class.getSimpleName());
        }

        @Override
        protected void onLooperPrepared() {
            // The lock is shared with enqueue, which waits here, and with run, which clears the
            // handler.
            synchronized (lock) {
                if (handler == null) {
                    handler = new Handler(getLooper());
                }

                // Wakes every enqueue caller blocked waiting for the handler.
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            super.run();
            // Runs after the looper has quit: drops any pending tasks and clears the handler under
            // the lock.
            synchronized (lock) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        public void enqueue(Runnable runnable) {
            // Blocks until the looper has been prepared and the handler exists.
            synchronized (lock) {
                // Waits for onLooperPrepared to create the handler and call notifyAll.
                if (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            handler.post(runnable);
        }
    }
}
