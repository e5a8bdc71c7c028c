package com.cyvotor.pablo.gl;

import android.opengl.GLES20;

import com.cyvotor.pablo.gl.util.GlUtil;

import java.nio.FloatBuffer;

/**
 * Vertex buffer objects for the full-frame quad drawn as a 4-vertex triangle strip, and float
 * buffer helpers. Must be called on a thread with a current GL context.
 */
public class GlBuffers {

    public static final float[] identityMatrix = GlUtil.identityMatrix;

    private static final float[] QUAD_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};

    private static final float[] QUAD_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f};

    public static int createVertexBufferObject() {
        return updateBuffer(0, QUAD_VERTICES);
    }

    public static int createTextureBufferObject() {
        return updateBuffer(0, QUAD_TEX_COORDS);
    }

    /**
     * Uploads values into the buffer object, generating one when bufferId is not a buffer yet (0
     * or less), and returns its id.
     */
    public static int updateBuffer(int bufferId, float[] values) {
        if (bufferId <= 0) {
            int[] ids = new int[1];
            GLES20.glGenBuffers(1, ids, 0);
            bufferId = ids[0];
        }
        FloatBuffer data = toFloatBuffer(values);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, values.length * 4, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return bufferId;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        return GlUtil.createFloatBuffer(values);
    }

    /**
     * The quad's texture coordinates turned by rotation degrees (a multiple of 90) clockwise.
     */
    public static float[] getRotatedTexCoords(int rotation) {
        int steps = ((rotation / 90) % 4 + 4) % 4;
        float[] corners = QUAD_TEX_COORDS.clone();
        // Corner order of the strip walked around the quad: 0 (bottom-left), 1 (bottom-right),
        // 3 (top-right), 2 (top-left).
        int[] ring = {0, 1, 3, 2};
        float[] rotated = new float[corners.length];
        for (int i = 0; i < 4; i++) {
            int from = ring[i];
            int to = ring[(i + steps) % 4];
            rotated[from * 2] = corners[to * 2];
            rotated[from * 2 + 1] = corners[to * 2 + 1];
        }
        return rotated;
    }
}
