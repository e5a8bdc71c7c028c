/*
 * Owns one EGL display, config, context and window surface, and switches the calling thread
 * between them and whatever EGL state was current before. initialize must run first: it records
 * the caller's current display, surfaces and context, opens the default display, picks a config
 * through the chooser and creates a context. createSurface then binds a SurfaceTexture, after
 * which makeCurrent, swapBuffers and the restore calls operate on it. The state-changing methods
 * synchronize on one private lock, and destroy releases the surface and context.
 */
package com.cyvotor.pablo.gl.base;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

/**
 * A Proxy for EGL processing.
 * This class carries out the state management of the EGL and its bridging with other parts.
 *
 */
public class EglHelper {
    private final Object lock = new Object();

    EGLDisplay display = null;
    EGLSurface surface = null;
    EGLContext context = null;
    EGLConfig config = null;

    /**
     * Snapshot of the EGL state that was current when initialize ran, rebound by restoreCurrent on
     * the main thread.
     */
    EGLDisplay currentDisplay = null;
    EGLSurface readSurface = null;
    EGLSurface drawSurface = null;
    EGLContext currentContext = null;

    /**
     * Set only for OpenGLES11 contexts and stays null for ES 2.
     */
    GL11 gl = null;

    public void initialize(GLTextureView.EGLConfigChooser configChooser, GLTextureView.GLVersion glVersion, EGLContext shareContext) {
        synchronized (lock) {
            currentDisplay = getEgl().eglGetCurrentDisplay();
            readSurface = getEgl().eglGetCurrentSurface(EGL10.EGL_READ);
            drawSurface = getEgl().eglGetCurrentSurface(EGL10.EGL_DRAW);
            currentContext = getEgl().eglGetCurrentContext();

            // Get an EGL display connection.
            display = getEgl().eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("EGL_NO_DISPLAY");
            }

            // Initialize the EGL display connection.
            int[] version = new int[2];
            if (!getEgl().eglInitialize(display, version)) {
                throw new RuntimeException("eglInitialize");
            }

            // Select an EGL frame buffer configuration.
            config = configChooser.chooseConfig(getEgl(), display, glVersion);
            if (config == null) {
                throw new RuntimeException("chooseConfig");
            }


            // Create an EGL context.
            if (shareContext == null) {
                shareContext = EGL10.EGL_NO_CONTEXT;
            }
            context = getEgl().eglCreateContext(display, config, shareContext, glVersion.getEglAttributes());

            if (context == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("eglCreateContext");
            }

            if (glVersion == GLTextureView.GLVersion.OpenGLES11) {
                gl = (GL11) context.getGL();
            }
        }
    }

    /**
     * Throws for any context other than ES 1.1, and also before initialize, since gl is assigned
     * only there.
     */
    public GL11 getGl() {
        if (gl != null) {
            return gl;
        } else {
            throw new UnsupportedOperationException("OpenGL ES 1.1 only");
        }
    }

    public EGLConfig getConfig() {
        return config;
    }

    public void createSurface(SurfaceTexture surface) {
        synchronized (lock) {
            // Any earlier surface is destroyed first, so calling this again with a new
            // SurfaceTexture replaces the old EGL surface instead of keeping both.
            if (this.surface != null) {
                getEgl().eglDestroySurface(display, this.surface);
            }
            // Create a new surface.
            this.surface = getEgl().eglCreateWindowSurface(display, config, surface, null);
            if (this.surface == EGL10.EGL_NO_SURFACE) {
                throw new RuntimeException("eglCreateWindowSurface");
            }
        }
    }


    public void destroy() {
        synchronized (lock) {
            if (surface != null) {
                getEgl().eglDestroySurface(display, surface);
                surface = null;
            }

            if (context != null) {
                getEgl().eglDestroyContext(display, context);
                context = null;
            }

            // The display connection is left initialized; only the surface, context and config are
            // dropped, which makes isReady return false.
            config = null;
        }
    }

    public void makeCurrent() {
        synchronized (lock) {
            // Before we can issue GL commands, we need to make sure
            // the context is current and bound to a surface.
            getEgl().eglMakeCurrent(display, surface, surface, context);
        }
    }

    public boolean isMainThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    public void restoreCurrent() {
        synchronized (lock) {
            // On the main thread, the display, surfaces and context saved by initialize are
            // rebound, passing draw before read as eglMakeCurrent expects. Other threads are left
            // with no context current.
            if (isMainThread()) {
                getEgl().eglMakeCurrent(currentDisplay, drawSurface, readSurface, currentContext);
            } else {
                getEgl().eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
        }
    }

    public void makeNoneCurrent() {
        synchronized (lock) {
            getEgl().eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
    }

    /**
     * Returns EGL's result so callers can react to a failed swap.
     */
    public boolean swapBuffers() {
        synchronized (lock) {
            // When you are done with the surface, swap buffers.
            return getEgl().eglSwapBuffers(display, surface);
        }
    }

    /**
     * True only after initialize and createSurface have both succeeded and before destroy.
     */
    public boolean isReady() {
        return (display != null && context != null && surface != null);
    }

    public EGL10 getEgl() {
        return (EGL10) EGLContext.getEGL();
    }
}
