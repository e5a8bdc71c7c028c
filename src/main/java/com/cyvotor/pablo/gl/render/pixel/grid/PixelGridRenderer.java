/*
 * Draws the pixel grid through a base ColorQuadRenderer and, for split frames, an overlay renderer
 * holding the mirrored half. loadFrame configures both from the image and color table, and onInit
 * then gives them left and right geometry from SplitGridBuffers, so loadFrame must come first.
 * applyEvent recolors a cell in both, shifting the overlay by half the width. onDraw clears the
 * color buffer, draws the overlay, then draws the base.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.graphics.Point;
import android.opengl.GLES20;

import com.cyvotor.pablo.gl.grid.SplitGridBuffers;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PixelGridRenderer extends BaseDrawer {

    private ColorQuadRenderer baseRenderer;
    private ColorQuadRenderer overlayRenderer;

    private SplitGridBuffers frameSource;

    private ConcurrentLinkedQueue<Object> queue;
    private HashSet<Object> pixelEventSet;
    private int pixelMirrorOffset;

    private PixelImage pixelData;

    public PixelGridRenderer(boolean enabled) {
        baseRenderer = new ColorQuadRenderer(false);
        queue = new ConcurrentLinkedQueue<>();
        pixelEventSet = new HashSet<>();
        pixelMirrorOffset = 0;
        this.visible = enabled;
    }

    public void loadFrame(PixelImage pixelData, SplitGridBuffers splitQuadPool, float[][] colorTable) {

        this.pixelData = pixelData;
        this.frameSource = splitQuadPool;

        // The overlay is configured again for each split frame, with its image, colors and offset.
        if(this.frameSource.isSplit()) {
            // Set offset
            pixelMirrorOffset = pixelData.getOriginalSize().x / 2;
            // Once created, the overlay is kept even when a later frame is not split, and onDraw
            // and applyEvent keep using it.
            if(overlayRenderer == null) {
                overlayRenderer = new ColorQuadRenderer(false);
            }
            // The overlay gets a half-size color array with the mirrored layout, which turns on
            // the offset mapping in setCellColorWithOffset.
            overlayRenderer.configure(pixelData, true, true, colorTable);
        }

        // When the frame is split, the base also gets a half-size array, since it covers only the
        // left geometry.
        baseRenderer.configure(pixelData, frameSource.isSplit(), false, colorTable);
    }

    @Override
    protected boolean needsRenderBuffer() {
        return true;
    }

    @Override
    protected boolean shouldDraw(long currentTimeMillis) {
        return false;
    }

    @Override
    protected void onInit() {
        // ColorQuadRenderer.onInit uploads these buffers, so they must be set before the children
        // initialize.
        if(overlayRenderer != null) {
            overlayRenderer.setQuadVertexBuffer(frameSource.getRightVertices());
            overlayRenderer.setIndexBuffer(frameSource.getRightIndices());
        }

        baseRenderer.setIndexBuffer(frameSource.getLeftIndices());
        baseRenderer.setQuadVertexBuffer(frameSource.getLeftVertices());
    }

    @Override
    protected void onDraw(RenderState renderState, float[] projectionMatrix, float[] textureMatrix, long filterOffset) {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if(overlayRenderer != null) {
            overlayRenderer.drawWithMatrices(renderState, projectionMatrix, textureMatrix, filterOffset);
        }

        baseRenderer.drawWithMatrices(renderState, projectionMatrix, textureMatrix, filterOffset);
    }

    @Override
    protected void onRelease() {
        if(overlayRenderer != null) {
            overlayRenderer.release();
        }
        baseRenderer.release();

        // After release, frameSource is null, and loadFrame must run again before another onInit.
        if(frameSource != null) {
            frameSource.release();
            frameSource = null;
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        if(overlayRenderer != null) {
            overlayRenderer.setSize(width, height);
        }
        baseRenderer.setSize(width, height);
    }

    /**
     * The base recolors the same x,y, while the overlay gets the mirrored position. Both changes
     * reach the screen on the next draw.
     */
    public void applyEvent(PixelEvent pixelEvent) {
        baseRenderer.setCellColor(new Point(pixelEvent.x, pixelEvent.y), pixelEvent.colorIndex);
        if(overlayRenderer != null) //Set color for overlay
            overlayRenderer.setCellColorWithOffset(new Point(pixelEvent.x, pixelEvent.y), pixelEvent.colorIndex, pixelMirrorOffset);
    }

    /**
     * Resets every cell in both renderers to zero color and zero alpha.
     */
    public void prepare() {
        baseRenderer.prepare();
        if(overlayRenderer != null) {
            overlayRenderer.prepare();
        }
    }

    /**
     * Only the overlay takes this array; the base uses updateBaseVertices. When there is no
     * overlay, the array is ignored.
     */
    public void updateVertices(float[] unPackedVertices) {
        if(overlayRenderer != null) {
            overlayRenderer.updateVertices(unPackedVertices);
        }
    }
    public void updateBaseVertices(float[] unPackedVertices) {
        baseRenderer.updateVertices(unPackedVertices);
    }
}
