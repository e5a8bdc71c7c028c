/*
 * Turns a finger lift into a callback on a TapListener and reports whether the touch counts as
 * handled.
 */
package com.cyvotor.pablo.view;

import android.view.MotionEvent;

public class TouchInterceptor {

    public interface TapListener {
        boolean onTap(MotionEvent ev);
    }

    private TapListener listener;

    public TouchInterceptor(TapListener listener) {
        this.listener = listener;
    }
    /**
     * Only ACTION_UP with a listener returns the listener's answer; every other action, and a lift
     * with no listener, returns true.
     */
    public boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    return listener.onTap(ev);
                }
            default:
        }
        return true;
    }

}
