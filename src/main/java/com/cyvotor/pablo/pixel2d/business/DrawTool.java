/*
 * Routes each touch on the pixel grid to painting: the touch tracker maps the screen point to a
 * cell, the rule selector can veto it, the recolor manager and the current paint strategy pick the
 * colour index, and the listener and rule selector decide whether the stroke and strategy paint
 * it. The setters share the image, grid, tools and listener with handleTouch, so setBitmapData,
 * setTools, setPixelGrid and setListener must all run before the first touch.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Point;
import android.graphics.PointF;

import com.cyvotor.pablo.pixel2d.business.recolor.RecolorManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.PaintStrategy;
import com.cyvotor.pablo.pixel2d.paint.StrategyManager;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

public class DrawTool {

    private StrategyManager toolFactory;
    private RuleSelector boundsChecker;
    private PaintStrategy painter;
    private RecolorManager recolorer;
    protected PixelTouchState touchTracker;
    private PixelPainter stroke;
    private ColorPaintBO pixelGrid;
    private PixelImage bitmapData;
    /**
     * Last cell reported by the tracker, (-1,-1) until a touch maps to a cell; it is updated even
     * when that cell is then blocked.
     */
    public Point cell = new Point(-1,-1);
    private ToolListener listener;

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected PixelTouchState createTouchTracker() {
        return new PixelTouchState();
    }

    public DrawTool() {
        touchTracker = createTouchTracker();
    }

    public void setBitmapData(PixelImage bitmapData, RuleSelector ruleManager) {
        this.bitmapData = bitmapData;
        this.boundsChecker = ruleManager;
        touchTracker.setPixelData(bitmapData);
    }

    public void setTools(StrategyManager toolFactory, RecolorManager recolorer) {
        this.toolFactory = toolFactory;
        this.recolorer = recolorer;
    }

    public void setPixelGrid(ColorPaintBO pixelGrid, PaintEvents paintListener) {
        this.pixelGrid = pixelGrid;
        // A new grid gets a new stroke, so the stroke always paints into the grid set last.
        stroke = new PixelPainter(pixelGrid, paintListener);
        touchTracker.setPaintState(pixelGrid);
    }

    public void setListener(ToolListener toolListener) {
        this.listener = toolListener;
    }

    public void setZoom(float zoom) {
        touchTracker.setZoom(zoom);
    }

    public void handleTouch(float x, float y, float zoom, PointF finger, int paletteColorIndex, boolean pressed) {
        if (touchTracker.updateCell(x, y, zoom, finger)) {
            cell.set(touchTracker.getCellX(), touchTracker.getCellY());
            if (this.boundsChecker.isBlocked(pixelGrid, touchTracker.getCellX(), touchTracker.getCellY(), pressed)) {
                return;
            }
            // The strategy is fetched on each touch, so a tool switch takes effect on the next
            // cell.
            painter = toolFactory.getCurrentStrategy();
            stroke.setColorPicker(painter);
            // Recolor runs first and getDisplayColor sees its result, so the two changes apply in
            // that order.
            int colorIndex = recolorer.recolor(touchTracker.getCellX(), touchTracker.getCellY(), paletteColorIndex);
            colorIndex = painter.getDisplayColor(touchTracker.getCellX(), touchTracker.getCellY(), colorIndex);
            if (touchTracker.applyRule(pressed, zoom, colorIndex)) {
                // A true result ends the touch here, before anything is painted.
                if (listener.canDrawAt(touchTracker.getCellX(), touchTracker.getCellY())) {
                    return;
                }
                if (boundsChecker.isBlockedColor(pixelGrid, touchTracker.getCellX(), touchTracker.getCellY(), colorIndex)) {
                    listener.setEditMode(pressed);
                    // Only a pressed touch adds to the stroke; the strategy paints in both cases.
                    if (pressed) {stroke.paintCell(touchTracker.getCellX(), touchTracker.getCellY(), colorIndex);}
                    paintCell(touchTracker.getCellX(), touchTracker.getCellY(), colorIndex);
                }
            }
        }
    }

    private void paintCell(int positionX, int positionY, int colorIndex) {
        painter.paint(positionX, positionY, colorIndex);
    }

    public interface ToolListener {
        boolean canDrawAt(int x, int y);
        void setEditMode(boolean show);
    }
}
