/*
 * Finds the device's maximum OpenGL ES 2 texture size. It briefly creates an EGL context on a
 * throwaway pbuffer surface, reads GL_MAX_TEXTURE_SIZE, then tears everything down again. A GL
 * query needs a current context, which is why the EGL setup comes before the read.
 */
package com.cyvotor.pablo.imagecrop.util;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlUtils {

    public static int queryMaxTextureSize() {
        int[] version = new int[2];
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(egl.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        int[] configAttribs = {
                egl.EGL_DEPTH_SIZE, 0,
                egl.EGL_STENCIL_SIZE, 0,
                egl.EGL_RED_SIZE, 8,
                egl.EGL_GREEN_SIZE, 8,
                egl.EGL_BLUE_SIZE, 8,
                egl.EGL_ALPHA_SIZE, 8,
                egl.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                egl.EGL_NONE
        };
        int[] numConfig = new int[1];
        // This first call, with a null array, only counts the matching configs; the second call
        // fills an array of that size.
        egl.eglChooseConfig(display, configAttribs, null, 0, numConfig);
        int configSize = numConfig[0];
        EGLConfig[] configs = new EGLConfig[configSize];
        egl.eglChooseConfig(display, configAttribs, configs, configSize, numConfig);
        EGLConfig config = configs[0];
        int[] contextAttribs = {
                0x3098, 2, // EGL_CONTEXT_CLIENT_VERSION
                egl.EGL_NONE
        };
        EGLContext context = egl.eglCreateContext(
                display, config, egl.EGL_NO_CONTEXT, contextAttribs);
        int[] surfaceAttribs = {
                egl.EGL_WIDTH, 100,
                egl.EGL_HEIGHT, 100,
                egl.EGL_NONE
        };
        // A small 100x100 pbuffer is enough, because the surface exists only so that the context
        // can be made current.
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttribs);
        egl.eglMakeCurrent(display, surface, surface, context);
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // Unbinding the context first lets the surface and context be destroyed; eglTerminate then
        // releases the display connection.
        egl.eglMakeCurrent(display, egl.EGL_NO_SURFACE, egl.EGL_NO_SURFACE, egl.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);

        egl.eglTerminate(display);
        return maxSize[0];
    }
}
