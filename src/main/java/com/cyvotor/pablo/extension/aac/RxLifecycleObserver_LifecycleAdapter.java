/*
 * Dispatches lifecycle callbacks to an RxLifecycleObserver: calls flagged as ON_ANY invoke onAny
 * with the owner and event, and calls with onAny false do nothing.
 */
package com.cyvotor.pablo.extension.aac;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class RxLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    final RxLifecycleObserver observer;

    RxLifecycleObserver_LifecycleAdapter(RxLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            // Without a logger the call always proceeds; with one, approveCall decides.
            if (!hasLogger || logger.approveCall("onAny", 4)) {
                observer.onAny(owner, event);
            }
            return;
        }
    }
}
