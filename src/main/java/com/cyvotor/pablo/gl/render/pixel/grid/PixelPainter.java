/*
 * Draws the line grid as solid grey indexed GL_LINES through the frame's MVP matrix. setLineGrid
 * rebuilds GridBuffers from a GridCoordinate and marks the GPU copy stale. The next onDraw uploads
 * vertices and indices into the two buffer objects generated in onInit and then draws them.
 * Nothing is drawn until a line grid has been set, and setScale controls the line width.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.opengl.GLES20;

import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.grid.GridBuffers;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Draws the line grid (GL_LINES over the cell corners, see JniGridMaker.makeLineGrid) that parts
 * the colour regions; lines get wider as the view zooms in.
 */
public class PixelPainter extends BaseDrawer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "uniform mat4 uMvpMatrix;\n" +
            "void main() {\n" +
            "    gl_Position = uMvpMatrix * aPosition;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "    gl_FragColor = uColor;\n" +
            "}\n";

    /**
     * Opaque, and this drawer enables no blending, so lines overwrite what lies beneath them.
     */
    private static final float[] LINE_COLOR = {0.35f, 0.35f, 0.35f, 1.0f};

    private GridCoordinate lineGrid;
    private final GridBuffers gridBuffers = new GridBuffers();
    private PixelImage pixelData;
    private float scale = 1.0f;

    private int program;
    private int positionLocation;
    private int mvpLocation;
    private int colorLocation;
    /**
     * Index 0 holds vertex positions and index 1 holds line indices; the names are generated in
     * onInit and deleted in onRelease.
     */
    private final int[] bufferIds = new int[2];
    private int indexCount = 0;
    /**
     * False whenever the GPU buffers may not hold the current grid: after setLineGrid, onInit or
     * onRelease.
     */
    private boolean uploaded = false;

    public PixelPainter(boolean enabled) {
        this.visible = enabled;
    }

    public void setLineGrid(GridCoordinate lineGrid) {
        this.lineGrid = lineGrid;
        // This setter makes no GL calls; it drops the previous build, rebuilds, and clears
        // uploaded so the GPU copy is made in onDraw, where a context is current.
        gridBuffers.release();
        gridBuffers.build(lineGrid);
        uploaded = false;
    }

    public GridCoordinate getLineGrid() {
        return lineGrid;
    }

    public void load(PixelImage pixelData) {
        this.pixelData = pixelData;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void onInit() {
        program = GlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        colorLocation = GLES20.glGetUniformLocation(program, "uColor");
        GLES20.glGenBuffers(2, bufferIds, 0);
        // Freshly generated buffers are empty, so a re-initialised context must upload again.
        uploaded = false;
    }

    private void upload() {
        // When there is no vertex data, uploaded stays false and the upload is retried on every
        // draw.
        if (gridBuffers.getVertexBuffer() == null) {
            return;
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // Sizes are in bytes: capacity × 4 for float positions and capacity × 2 for the unsigned
        // short indices that glDrawElements reads.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, gridBuffers.getVertexBuffer().capacity() * 4,
                gridBuffers.getVertexBuffer(), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, gridBuffers.getIndexBuffer().capacity() * 2,
                gridBuffers.getIndexBuffer(), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // Each index is one line end and two make a segment, so every index in the buffer is
        // drawn.
        indexCount = gridBuffers.getIndexBuffer().capacity();
        uploaded = true;
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        if (!uploaded) {
            upload();
        }
        // Nothing is drawn until a grid with indices has been uploaded.
        if (indexCount == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(colorLocation, 1, LINE_COLOR, 0);
        // Width grows with zoom from a floor of one pixel: scale 2 gives 1 and scale 12 gives 3.
        // Drivers may clamp widths beyond their supported range.
        GLES20.glLineWidth(Math.max(1.0f, scale / 4.0f));
        GLES20.glDrawElements(GLES20.GL_LINES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(2, bufferIds, 0);
        uploaded = false;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        return lineGrid != null;
    }
}
