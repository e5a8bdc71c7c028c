package com.cyvotor.pablo.pixel2d.listener;

import android.view.MotionEvent;

/**
 * Receives the touch events of a tap gesture.
 */
public interface TapListener {
    void onTap(MotionEvent e);
}
