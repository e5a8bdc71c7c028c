/*
 * Static OpenGL helpers: a shared identity matrix, a logger for GL error flags, and builders for
 * direct native-order buffers that GL calls can read from.
 */
package com.cyvotor.pablo.gl.util;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlUtil {

    /**
     * A single shared array set to identity once at class load; any write into it is seen by every
     * user.
     */
    public static final float[] identityMatrix = new float[16];
    static{
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Reads one error flag and logs it in hex alongside the operation name; nothing is thrown, so
     * execution continues.
     */
    public static void checkGlError(String op){
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR){
            Log.i("Grafika", op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords){
        // Each float takes 4 bytes, so 12 coordinates allocate 48 bytes. The buffer is direct and
        // in native byte order so GL can read it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // Rewinding after put makes GL read from the first element rather than from the end.
        fb.position(0);

        return fb;
    }

    public static ShortBuffer createShortBuffer(short[] coords){
        // Each short takes 2 bytes, so 6 indices allocate 12 bytes; the buffer is rewound after
        // filling, as in createFloatBuffer.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());

        ShortBuffer indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(coords);
        indexBuffer.position(0);

        return indexBuffer;
    }
}
