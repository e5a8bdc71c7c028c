/*
 * Repeatedly locks the whole Surface, hands the canvas to a DrawCallback and posts it, until
 * running is set false. An exception in one frame is swallowed and the next frame is tried.
 */
package com.cyvotor.pablo.util;

import android.graphics.Canvas;
import android.view.Surface;

public class SurfaceRenderThread extends Thread {
    private Surface surface;
    private DrawCallback drawCallback;

    public interface DrawCallback {
        void draw(Canvas canvas);
    }

    /**
     * Starts false, so setRunning(true) must come before start() or run() returns at once. It is
     * volatile, so a change from another thread ends the loop.
     */
    volatile boolean running;

    public SurfaceRenderThread(Surface surface, DrawCallback callback) {
        super();
        this.surface = surface;
        this.drawCallback = callback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {

        while (running) {
            try {
                Canvas canvas =  surface.lockCanvas(null);
                drawCallback.draw(canvas);
                if (canvas != null && surface != null && surface.isValid()) {
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {

            }
        }
    }
}
