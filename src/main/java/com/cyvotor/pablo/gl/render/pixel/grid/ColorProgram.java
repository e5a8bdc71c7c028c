/*
 * Draws a flat-colored quad with OpenGL ES 2.0, where each fragment is uColor scaled by uAlpha.
 * onInit compiles the two inline shader strings, looks up the attribute and uniform locations and
 * creates a vertex buffer object. onDraw binds that buffer as 2-float positions, uploads the
 * matrix, alpha and color, then runs the onBeforeDraw, prepare and applySize hooks in that order,
 * and prepare draws four vertices as a triangle strip. Subclasses override these hooks to change
 * what is drawn between uniform setup and cleanup.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;

public class ColorProgram extends BaseDrawer {
    protected int programId;

    protected int vertexBuffer;
    private int positionLocation;
    private int mvpMatrixLocation;

    private int alphaLocation;
    private int colorLocation;

    /**
     * Positions are multiplied by uMvpMatrix. setSize keeps that matrix at identity, so
     * coordinates reach clip space unchanged.
     */
    String vertexShaderSource =
        "precision highp float;\n" +
        "\n" +
        "attribute vec4 aPosition;\n" +
        "\n" +
        "uniform mat4 uMvpMatrix;\n" +
        "\n" +
        "void main() {\n" +
        "    gl_Position = uMvpMatrix * aPosition;\n" +
        "}\n";

    /**
     * Scaling the whole vec4 by uAlpha scales rgb and alpha together, which gives premultiplied
     * output to match the ONE / ONE_MINUS_SRC_ALPHA blend. For example, color (1,0,0,1) with alpha
     * 0.5 gives (0.5,0,0,0.5).
     */
    String fragmentShaderSource =
            "precision highp float;" +
            "uniform float uAlpha;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "    gl_FragColor = uColor * uAlpha;\n" +
            "}\n";

    private float[] mvpMatrix = new float[16];
    private float alpha = 1.0f;
    /**
     * Opaque black until setColor replaces it.
     */
    private float[] color = new float[]{ 0.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Only the two-flag constructor sets this, so the other constructors leave blending off.
     */
    private boolean blendEnabled = false;
    private final int vertexResId;
    private final int fragmentResId;

    public ColorProgram(int vertexId, int fragmentId, boolean enabled) {
        vertexResId = vertexId;
        fragmentResId = fragmentId;
        setVisible(enabled);
    }

    public ColorProgram(int fragmentId, boolean enabled) {
        this(R.raw.basic_vertex, fragmentId, enabled);
    }

    /**
     * Uses the basic_vertex and basic_fragment resource ids through the chained constructors, then
     * records the blend flag.
     */
    public ColorProgram(boolean enabled, boolean blendEnabled) {
        this(R.raw.basic_fragment, enabled);
        this.blendEnabled = blendEnabled;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // mvpMatrix is private and is set only here, so the width and height have no effect on
        // where this program draws.
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    @Override
    protected void onInit() {
        programId = GlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);

        positionLocation = GLES20.glGetAttribLocation(
                programId, "aPosition");
        mvpMatrixLocation = GLES20.glGetUniformLocation(
                programId, "uMvpMatrix");

        alphaLocation = GLES20.glGetUniformLocation(
                programId, "uAlpha");

        colorLocation = GLES20.glGetUniformLocation(
                programId, "uColor");

        // The buffer is created here, but this class writes no vertex data into it.
        vertexBuffer = GlBuffers.createVertexBufferObject();
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long currentTimeMillis) {
        return true;
    }

    @Override
    protected void onDraw(RenderState renderState, float[] projectionMatrix, float[] textureMatrix, long filterOffset) {
        // Blending is turned on only around this draw and turned off at the end, so drawers that
        // run later start with blending off.
        if(blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);  //premultiply alpha
        }

        GLES20.glUseProgram(programId);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        // With the buffer bound, offset 0 reads two floats per vertex from it. The buffer can be
        // unbound right after, because the attribute pointer has already captured it.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(alphaLocation, alpha);

        GLES20.glUniform4fv(colorLocation, 1, color, 0);


        // The draw call itself lives in prepare, so overriding prepare replaces what is drawn,
        // while onBeforeDraw runs with all uniforms already set.
        onBeforeDraw(renderState);

        prepare();

        applySize();

        GLES20.glDisableVertexAttribArray(positionLocation);

        if(blendEnabled) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    protected void onRelease() {
        // Frees the GL program and the buffer. Only vertexBuffer is reset to 0.
        GLES20.glDeleteProgram(programId);
        GLES20.glDeleteBuffers(1, new int[]{ vertexBuffer }, 0);
        vertexBuffer = 0;
    }

    protected void prepare() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    protected void applySize() {}

    protected void onBeforeDraw(RenderState renderState) {}

    /**
     * Stores the caller's array reference, so later edits to that array show up on the next draw.
     */
    public void setColor(float[] color) {
        this.color = color;
    }

    public void setAlpha(float alpha) { this.alpha = alpha; }
}
