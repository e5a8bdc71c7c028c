/*
 * Draws and erases square grid cells on a Canvas. Each method maps a grid position through the
 * image scale, the image offset and the zoom to one rectangle. drawCell picks the alpha by
 * comparing the placed color with the solution color, and drawCellWithAlpha takes the alpha from
 * the caller. clearCell and clearCanvas use a lazily built clearing paint to make areas
 * transparent.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.cyvotor.pablo.component.view.ViewDimens;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Responsible for drawing a single cell onto the current canvas
 */
public class CellPainter {
    public Paint clearPaint;
    public Paint paint = new Paint();

    /** Draws a single cell at the given grid position, with reduced alpha when the color is not the expected one. */
    public void drawCell(Canvas canvas, float zoom, int color, int completeColor, int x, int y, PixelImage pixels) {
        // Alpha is set after the color because setColor replaces the alpha with the color's own,
        // so swapping the two would lose the chosen alpha.
        paint.setColor(color);
        if (completeColor == color)
            paint.setAlpha(255);
        else
            paint.setAlpha(ViewDimens.minWidth);
        // Example: scale 10, zoom 2, offsetX 5 and x 3 give finalDim 20 and a center of 3.5 * 20 +
        // 10 = 80, so the square spans 70 to 90, which is x * finalDim to (x + 1) * finalDim plus
        // the zoomed offset.
        float finalDim = pixels.getScale() * zoom;
        float left = (x + 0.5f) * finalDim + pixels.getOffsetX() * zoom;
        float top = (y + 0.5f) * finalDim + pixels.getOffsetY() * zoom;
        canvas.drawRect(
                left - (0.5f * finalDim),
                top - (0.5f * finalDim),
                left + (0.5f * finalDim),
                top + (0.5f * finalDim), paint);
    }

    /** Draws a cell with the given alpha. */
    public void drawCellWithAlpha(Canvas canvas, float zoom, int color, int alpha, int x, int y, PixelImage pixels) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        float finalDim = pixels.getScale() * zoom;
        float left = (x + 0.5f) * finalDim + pixels.getOffsetX() * zoom;
        float top = (y + 0.5f) * finalDim + pixels.getOffsetY() * zoom;
        canvas.drawRect(
                left - (0.5f * finalDim),
                top - (0.5f * finalDim),
                left + (0.5f * finalDim),
                top + (0.5f * finalDim), paint);
    }

    /** Clears a single cell area by filling it with transparent pixels. */
    public void clearCell(Canvas canvas, float zoom, int x, int y, PixelImage pixels) {
        // Created on first use and shared with clearCanvas; CLEAR mode makes every covered pixel
        // transparent whatever the paint color.
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        float finalDim = pixels.getScale() * zoom;
        float left = (x + 0.5f) * finalDim + pixels.getOffsetX() * zoom;
        float top = (y + 0.5f) * finalDim + pixels.getOffsetY() * zoom;
        canvas.drawRect(
                left - (0.5f * finalDim),
                top - (0.5f * finalDim),
                left + (0.5f * finalDim),
                top + (0.5f * finalDim), clearPaint);
    }

    /** Clears the entire canvas to transparent. */
    public void clearCanvas(Canvas canvas, float zoom, PixelImage pixels) {
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // Covers the area from the canvas origin to the zoomed original image size, without the
        // offset that single cells add.
        canvas.drawRect(0, 0, pixels.getOriginalSize().x * zoom, pixels.getOriginalSize().y * zoom, clearPaint);
    }
}
