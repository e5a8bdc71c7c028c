/*
 * A layer that holds a PixelController and a PixelPainter and passes size, model, pixel data and
 * lifecycle calls on to them. The controller starts when the layer is built. applySize stops it
 * and start resumes it. After clearing the color buffer, onDraw draws the controller and then the
 * painter, but only when the scale given to setScale is above 1. At a scale of 1 or below, only
 * the clear happens.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.opengl.GLES20;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.controller.PixelController;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import io.reactivex.Maybe;

public class PixelLayerRenderer extends BaseDrawer {
    //@formatter:off
    private PixelPainter painter = new PixelPainter(false);
    private PixelController controller = new PixelController();
    private float scale = 1.0f;
    //@formatter:on

    public PixelLayerRenderer(boolean enabled) {
        this.visible = enabled;
        // The controller runs from construction on, without waiting for start.
        controller.start();
    }

    public PixelPainter getPainter() {
        return painter;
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
    }

    @Override
    protected void onRelease() {
    }

    public Maybe<Unit> prepare() {
        return controller.prepareAsync();
    }

    /**
     * Stops the controller; call start to resume it.
     */
    public void applySize() {
        controller.stop();
    }

    public void start() {
        controller.start();
    }

    public void loadPixelData(PixelImage pixelData) {
        controller.load(pixelData);
    }

    /**
     * Both children get the new data, whereas loadPixelData reaches only the controller.
     */
    public void updatePixelData(PixelImage pixelData) {
        painter.load(pixelData);
        controller.update(pixelData);
    }

    @Override
    protected void onDraw(RenderState renderState, float[] projectionMatrix, float[] textureMatrix, long filterOffset) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // With scale 1.0 nothing is drawn after the clear; with 1.5 the painter draws over the
        // controller.
        if(scale > 1f) {
            controller.drawWithMatrices(renderState, projectionMatrix, textureMatrix, filterOffset);
            painter.drawWithMatrices(renderState, projectionMatrix, textureMatrix, filterOffset);
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        painter.setSize(width, height);
        controller.setSize(width, height);
    }

    public void setModel(IntValueHolder model) {
        controller.setModel(model);
    }

    /**
     * Releases this drawer, then the painter, then the controller.
     */
    public void releaseAll() {
        release();
        painter.release();
        controller.release();
    }

    public void setScale(float scale) {
        painter.setScale(scale);
        // The scale is stored here as well as in the painter, because onDraw reads it to decide
        // whether to draw.
        this.scale = scale;
    }

    public void setEnabled(Boolean enabled) {
        controller.setEnabled(enabled);
    }
}
