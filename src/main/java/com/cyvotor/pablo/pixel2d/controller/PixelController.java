package com.cyvotor.pablo.pixel2d.controller;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.render.pixel.grid.BitmapPixelRenderer;
import com.cyvotor.pablo.gl.render.pixel.grid.TextureRendererBase;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import io.reactivex.Maybe;

/**
 * Draws the number of every cell (tiles of the label atlas in the source texture) and, while
 * started and enabled, shades the cells of the selected colour. It draws into the frame buffer of
 * whoever calls it.
 */
public class PixelController extends BaseDrawer {
    private final TextureRendererBase labelRenderer = new TextureRendererBase(false);
    private final BitmapPixelRenderer maskRenderer = new BitmapPixelRenderer(false);
    private PixelImage pixelData;
    private boolean running = false;
    private boolean enabled = true;

    public PixelController() {
        this.visible = false;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Builds the colour masks of the loaded pixel data off the GL thread.
     */
    public Maybe<Unit> prepareAsync() {
        return maskRenderer.loadBitmapsAsync(pixelData);
    }

    public void load(PixelImage pixelData) {
        this.pixelData = pixelData;
    }

    /**
     * Must run on the GL thread: builds the cell grid and uploads the masks.
     */
    public void update(PixelImage pixelData) {
        this.pixelData = pixelData;
        labelRenderer.setPixelData(pixelData);
        maskRenderer.setPixelData(pixelData);
    }

    public void setModel(IntValueHolder model) {
        maskRenderer.setModel(model);
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        labelRenderer.setSize(width, height);
        maskRenderer.setSize(width, height);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        labelRenderer.drawWithMatrices(sourceState, mvpMatrix, texMatrix, presentationTimeMs);
        if (running && enabled) {
            maskRenderer.drawWithMatrices(sourceState, mvpMatrix, texMatrix, presentationTimeMs);
        }
    }

    @Override
    protected void onRelease() {
        labelRenderer.release();
        maskRenderer.release();
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        return true;
    }
}
