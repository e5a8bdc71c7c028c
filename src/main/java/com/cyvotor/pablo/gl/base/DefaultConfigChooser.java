/*
 * Chooses an EGL frame buffer configuration in two steps. It asks eglChooseConfig for up to 32
 * candidates that meet minimum color, alpha, depth and stencil sizes, then scans them for the
 * first whose red, green and blue sizes equal the request exactly. The same requested sizes feed
 * both the attribute list and the scan, so both must be changed together.
 */
package com.cyvotor.pablo.gl.base;

import android.opengl.EGL14;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * A simple config chooser that uses the following values:<br/>
 * + r/g/b/a bits for the color buffer.<br/>
 * + depth bits for the depth buffer.<br/>
 * + stencil bits for the stencil buffer.<br/>
 * In case no config satisfies the requirements, the first
 * {@link EGLConfig} returned by eglChooseConfig is used.
 */

public class DefaultConfigChooser implements GLTextureView.EGLConfigChooser {

    /**
     * Both the attribute request and the exact color check take their bit counts from this format.
     */
    PixelFormat pf = PixelFormat.RGBA8;
    boolean depth = true;
    boolean stencil = false;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, GLTextureView.GLVersion glVersion) {
        EGLConfig[] configs = new EGLConfig[32];
        int[] num_config = new int[1];
        int[] attribList = buildAttribList(glVersion);
        if (!egl.eglChooseConfig(display, attribList, configs, configs.length, num_config)) {
            throw new RuntimeException( "eglChooseConfig" );
        }
        int nConfigs = num_config[0];
        int r = pf.redBits();
        int g = pf.greenBits();
        int b = pf.blueBits();
        int a = pf.alphaBits();
        // Depth and stencil requests are 16 and 8 bits when enabled and 0 when disabled. The scan
        // below accepts any size at least this large.
        int d = depth ? 16 : 0;
        int s = stencil ? 8 : 0;

        for (int i=0; i<nConfigs; i++) {
            EGLConfig config = configs[i];
            int rSize = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int gSize = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int bSize = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int aSize = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            int dSize = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int sSize = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);

            // Alpha, depth and stencil may exceed the request, but red, green and blue must equal
            // it, so a candidate with more color bits is passed over.
            if (rSize == r && gSize == g && bSize == b && aSize >= a && dSize >= d && sSize >= s) {
                return config;
            }
        }
        // With no exact color match, the first returned candidate is used. If EGL returned no
        // candidates this is null, which EglHelper.initialize turns into a chooseConfig exception.
        return configs[0];
    }

    /**
     * Builds a key/value attribute array terminated by EGL_NONE. Alpha, depth and stencil pairs
     * are left out when their request is zero, and the ES 2 renderable-type bit is requested only
     * for OpenGLES20.
     */
    protected int[] buildAttribList(GLTextureView.GLVersion glVersion)
    {
        int r = pf.redBits();
        int g = pf.greenBits();
        int b = pf.blueBits();
        int a = pf.alphaBits();
        int d = depth ? 16 : 0;
        int s = stencil ? 8 : 0;

        List<Integer> attribList = new ArrayList<>();
        if (glVersion == GLTextureView.GLVersion.OpenGLES20) {
            attribList.add(EGL10.EGL_RENDERABLE_TYPE);
            attribList.add(EGL14.EGL_OPENGL_ES2_BIT);
        }
        attribList.add(EGL10.EGL_RED_SIZE);
        attribList.add(r);
        attribList.add(EGL10.EGL_GREEN_SIZE);
        attribList.add(g);
        attribList.add(EGL10.EGL_BLUE_SIZE);
        attribList.add(b);
        if (a > 0) {
            attribList.add(EGL10.EGL_ALPHA_SIZE);
            attribList.add(a);
        }
        if (d > 0) {
            attribList.add(EGL10.EGL_DEPTH_SIZE);
            attribList.add(d);
        }
        if (s > 0) {
            attribList.add(EGL10.EGL_STENCIL_SIZE);
            attribList.add(s);
        }
        attribList.add(EGL10.EGL_NONE);

        int[] attribListArray = new int[attribList.size()];
        for (int i = 0; i < attribList.size(); i++) {
            attribListArray[i] = attribList.get(i);
        }
        return attribListArray;
    }

    private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int requestAttrib) {
        int[] attrib = new int[1];
        // The call's boolean result is not checked, so a failed query yields the array's initial
        // 0.
        egl.eglGetConfigAttrib(display, config, requestAttrib, attrib);
        return attrib[0];
    }
}
