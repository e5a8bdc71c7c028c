/*
 * Two host callback interfaces for the zoom/pan layout. PixelZoomCallback receives scale, touch,
 * long-press and scroll events, and onScaleChanged gets the new and previous scale. ZoomListener
 * receives the start of a pinch.
 */
package com.cyvotor.pablo.component.view;

import android.view.MotionEvent;

/**
 * Callbacks a zoom/pan view gives its host.
 */
public class ZoomPanEvents {

    public interface PixelZoomCallback {
        void onScaleChanged(float scale, float focus);

        void onTouchEventDispatched(MotionEvent event);

        void onLongPressed(MotionEvent event);

        void onScrolled(int x, int y);
    }

    public interface ZoomListener {
        void onZoomStart();
    }
}
