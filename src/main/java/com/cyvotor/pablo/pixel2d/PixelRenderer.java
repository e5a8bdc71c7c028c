/*
 * Draws the board into two full-size layers kept by BoardRenderer. The primary layer uses the
 * normal cell drawing and the secondary layer uses the opaque variant. attachPixelMap must run
 * first: it builds the renderer and both layers. A grid change from bindEvents redraws every cell,
 * while a stroke draws one cell. getCompositeBitmap lays the primary layer over the grayscale
 * image, and getFrameBitmap copies the secondary layer.
 */
package com.cyvotor.pablo.pixel2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.graphics.BitmapCanvas;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.BoardRenderer;

public class PixelRenderer {
    private PixelImage pixelMap;
    private PixelImage overlayMap;
    private Paint paint;
    private Matrix matrix;
    public BitmapCanvas primaryLayer;
    private BitmapCanvas secondaryLayer;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;
    private Bitmap compositeBitmap;
    private Canvas compositeCanvas;
    public BoardRenderer gridRenderer;

    public PixelRenderer() {
        paint = new Paint();
        matrix = new Matrix();
    }

    public void attachPixelMap(PixelImage pixelMap) {
        this.pixelMap = pixelMap;
        this.gridRenderer = new BoardRenderer(pixelMap);
        // A separate PixelImage built from pixelMap and forced through forceScale(0, 0, 1) is
        // passed to every draw call together with size 1, so layer drawing does not follow
        // pixelMap's own scale.
        this.overlayMap = new PixelImage(pixelMap);
        overlayMap.forceScale(0, 0, 1);
        primaryLayer = new BitmapCanvas(pixelMap.getOriginBitmap().getWidth(),
                pixelMap.getOriginBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        secondaryLayer = new BitmapCanvas(pixelMap.getOriginBitmap().getWidth(),
                pixelMap.getOriginBitmap().getHeight(), Bitmap.Config.ARGB_8888);
    }

    ///Events
    public void bindEvents(PaintEvents paintEvents) {
        paintEvents.disposables.add(paintEvents.gridChanges.subscribe(this::onPixelsChanged));
        paintEvents.disposables.add(paintEvents.paintStrokes.subscribe(this::onPixelTouched));
    }

    /**
     * There is no null check here, unlike drawAt, so a grid change that arrives before
     * attachPixelMap would fail on gridRenderer.
     */
    private void onPixelsChanged(int[][] pixels) {
        gridRenderer.setCurrent(pixels);
        gridRenderer.drawCells(primaryLayer.getCanvas(), 1, overlayMap);
        gridRenderer.drawCellsOpaque(secondaryLayer.getCanvas(), 1, overlayMap);
    }

    private void onPixelTouched(PixelEvent pixel) {
        drawAt(pixel);
    }

    ///Actions
    public void renderOverlays() {
        gridRenderer.clearBoard(primaryLayer.getCanvas(), 1, overlayMap);
        gridRenderer.clearBoard(secondaryLayer.getCanvas(), 1, overlayMap);
        // frameCanvas exists only after the first getFrameBitmap call, so the frame bitmap is
        // cleared only once it has been created.
        if (frameCanvas != null) {
            gridRenderer.clearBoard(frameCanvas, 1, overlayMap);
        }
    }

    public Bitmap getFrameBitmap() {
        int w = pixelMap.getOriginalSize().x;
        if (frameBitmap == null) {
            // The bitmap is square, with each side equal to the original width. It is created
            // lazily and then reused, so every call draws onto the same bitmap.
            frameBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
        }
        paint.setAlpha(255);
        // The matrix starts as identity and is only ever reset to scale 1 by getCompositeBitmap,
        // so this copy is drawn 1:1.
        frameCanvas.drawBitmap(secondaryLayer.getBitmap(), matrix, paint);
        return frameBitmap;
    }

    public Bitmap getCompositeBitmap() {
        int w = pixelMap.getOriginalSize().x;
        if (compositeBitmap == null) {
            compositeBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            compositeCanvas = new Canvas(compositeBitmap);
        }
        matrix.reset();
        matrix.postScale(1f, 1f);
        paint.setAlpha(255);
        // The primary layer is drawn second, so its cells cover the grayscale image wherever they
        // are painted.
        compositeCanvas.drawBitmap(pixelMap.getGrayscaleBitmap(), matrix, paint);
        paint.setAlpha(255);
        compositeCanvas.drawBitmap(primaryLayer.getBitmap(), matrix, paint);
        return compositeBitmap;
    }

    public void drawAt(PixelEvent event) {
        // Strokes can arrive before attachPixelMap; they are dropped rather than drawn.
        if (gridRenderer == null) {
            return;
        }
        gridRenderer.drawCellAt(new Point(event.x, event.y), primaryLayer.getCanvas(), 1, overlayMap);
        gridRenderer.drawCellAtOpaque(new Point(event.x, event.y), secondaryLayer.getCanvas(), 1, overlayMap);
    }
}
