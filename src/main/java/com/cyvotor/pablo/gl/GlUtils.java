/*
 * Compiles and links GLSL programs and uploads bitmaps into 2D textures through GLES20, using the
 * calling thread's current context. loadProgram compiles both stages through loadShader and
 * deletes every shader object it created, whether linking succeeds or not, so the caller owns only
 * the returned program. The public texture helpers all funnel into the private loadTexture and
 * differ only in the filter they pass for minification and magnification; the three-argument
 * loadTexture filters linearly. Failures return 0 and log the GL info log under TAG.
 */
package com.cyvotor.pablo.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Shader program and texture loading. Must be called on a thread with a current GL context.
 */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * Compiles and links the two shader sources. Returns 0 when either fails.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        // The vertex shader is already compiled at this point, so a fragment failure must delete
        // it before returning or its name would leak.
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting attached shaders only flags them for deletion; GL frees them when the program
        // is deleted, so this is valid right after linking and leaves the caller with no shader
        // names to track.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "loadProgram: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 is GL_FALSE; the shader is deleted before returning 0 so a failed compile
        // leaves nothing behind.
        if (compiled[0] == 0) {
            Log.e(TAG, "loadShader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return loadTextureLinear(bitmap, textureId, recycle);
    }

    public static int loadTextureLinear(Bitmap bitmap, int textureId, boolean recycle) {
        return loadTexture(bitmap, textureId, recycle, GLES20.GL_LINEAR);
    }

    public static int loadTextureNearest(Bitmap bitmap, int textureId, boolean recycle) {
        return loadTexture(bitmap, textureId, recycle, GLES20.GL_NEAREST);
    }

    /**
     * Uploads the bitmap into textureId, or into a new texture when textureId is -1, and returns
     * the texture id. With recycle the bitmap is recycled afterwards.
     */
    private static int loadTexture(Bitmap bitmap, int textureId, boolean recycle, int filter) {
        int[] textures = new int[1];
        // Only -1 requests a new texture name; any other value, 0 included, is bound and
        // overwritten exactly as given.
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
        } else {
            textures[0] = textureId;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        // Clamping to the edge stops linear filtering from blending in texels from the opposite
        // border, and ES 2.0 requires it for textures whose sides are not powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null or recycled bitmap still gets its parameters set but receives no image, and it is
        // not recycled here; recycle only applies after texImage2D has run.
        if (bitmap != null && !bitmap.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            if (recycle) {
                bitmap.recycle();
            }
        }
        // Unbinding means later texture calls by other code cannot change this texture by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
