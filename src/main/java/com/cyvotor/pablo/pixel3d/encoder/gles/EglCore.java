package com.cyvotor.pablo.pixel3d.encoder.gles;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Holds the EGL display, context and surfaces that are current on the calling thread, so that
 * they can be made current again after drawing into another surface.
 */
public class EglCore {
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface drawSurface;
    private EGLSurface readSurface;

    /**
     * Takes hold of the EGL state that is current on this thread.
     */
    public void acquire() {
        display = EGL14.eglGetCurrentDisplay();
        context = EGL14.eglGetCurrentContext();
        drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
    }

    /**
     * Makes the state taken by acquire current again. Without an acquired display nothing happens.
     */
    public void release() {
        if (display != null && display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        }
    }
}
