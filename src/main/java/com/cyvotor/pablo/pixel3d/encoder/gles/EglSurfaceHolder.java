/*
 * Wraps one EGL surface made for the display and context current on the creating thread. Both
 * constructors pick an RGBA8888 ES2 config for their surface type through chooseConfig and create
 * the surface. The pbuffer constructor leaves the surface as EGL_NO_SURFACE on failure, and the
 * window constructor throws. makeCurrent binds the surface with the captured context,
 * setPresentationTime and swapBuffers act on it, and release destroys it.
 */
package com.cyvotor.pablo.pixel3d.encoder.gles;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface for the context that is current on the creating thread: a 1x1 off-screen
 * surface, or a window surface over a recording Surface. Textures of that context stay usable
 * while this surface is current.
 */
public class EglSurfaceHolder {
    /**
     * Config attribute asked for only when recordable is true, so the config can render into a
     * video encoder's Surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final EGLDisplay display;
    private final EGLContext context;
    /**
     * Stays EGL_NO_SURFACE until creation succeeds, which makeCurrent and release check for.
     */
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceHolder() {
        display = EGL14.eglGetCurrentDisplay();
        context = EGL14.eglGetCurrentContext();
        EGLConfig config = chooseConfig(EGL14.EGL_PBUFFER_BIT, false);
        // No exception here: without a config the surface stays EGL_NO_SURFACE and the failure
        // shows up in makeCurrent.
        if (config != null) {
            int[] attributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
            surface = EGL14.eglCreatePbufferSurface(display, config, attributes, 0);
        }
    }

    public EglSurfaceHolder(Surface window) throws EglCoreException {
        display = EGL14.eglGetCurrentDisplay();
        context = EGL14.eglGetCurrentContext();
        EGLConfig config = chooseConfig(EGL14.EGL_WINDOW_BIT, true);
        // Unlike the pbuffer constructor, a window surface that cannot be made is an error right
        // away.
        if (config == null) {
            throw new EglCoreException("no recordable EGL config");
        }
        int[] attributes = {EGL14.EGL_NONE};
        surface = EGL14.eglCreateWindowSurface(display, config, window, attributes, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new EglCoreException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    private EGLConfig chooseConfig(int surfaceType, boolean recordable) {
        // Without a current display no config can be chosen, and callers treat null as failure.
        if (display == null || display == EGL14.EGL_NO_DISPLAY) {
            return null;
        }
        // When recordable is false, EGL_NONE takes the recordable key's slot and ends the list
        // there, so the trailing 1 is never read.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, surfaceType,
                recordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE
        };
        // Asks for at most one config and takes the first match EGL returns.
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.length, count, 0) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }

    /**
     * Binds this surface for both drawing and reading with the context captured at construction;
     * the exception text carries the EGL error code in hex.
     */
    public void makeCurrent() throws EglCoreException {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new EglCoreException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * The encoder uses this value, in nanoseconds, as the timestamp of the next swapped frame.
     */
    public void setPresentationTime(long nanos) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * Resets to EGL_NO_SURFACE, so a second release does nothing.
     */
    public void release() {
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
            surface = EGL14.EGL_NO_SURFACE;
        }
    }
}
