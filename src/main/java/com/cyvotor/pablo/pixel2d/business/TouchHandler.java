/*
 * Paints cells during a drag, but only between activate and deactivate; at other times drags are
 * ignored. Each drag position is converted to a cell. It is painted only if it lies inside the
 * grid, has a nonzero expected colour, and is on or beside the selected cell. The colour comes
 * from the RecolorManager and goes through a RegionFill that bindState builds, so both bind
 * methods must run before the first active drag.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Point;
import android.graphics.PointF;

import com.cyvotor.pablo.pixel2d.business.recolor.RecolorManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.PaintStrategy;
import com.cyvotor.pablo.pixel2d.fill.RegionFill;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

public class TouchHandler implements ActivationListener {
    private PaintStrategy colorFiller;
    private Point selectedCell = new Point(0,0);
    private RecolorManager colorChooser;
    private ColorPaintBO state;
    private PixelImage pixelData;


    private PaintAction fillAction = new PaintAction() {
        @Override
        public void apply(float offsetX, float offsetY, float scale, PointF offset, int ptr) {
            float imgScale = pixelData.getScale();
            float posx = offsetX - pixelData.getOffsetX() * scale + offset.x;
            float cellSize = imgScale * scale;
            // This uses the same mapping as PixelTouchState.updateCell: with image scale 10 and
            // view scale 2, each cell spans 20 units.
            float posy = (offsetY - pixelData.getOffsetY() * scale + offset.y) / cellSize;

            int cellX = (int) Math.floor(posx / cellSize);
            // Flooring rounds down, so a position between -1 and 0 cells lands on cell -1, which
            // is out of bounds.
            int cellY = (int) Math.floor(posy);

            if(state.isInBounds(cellX, cellY)
                    && state.getExpectedColor(cellX, cellY) != 0){
                // Each step is limited to the selected cell or one of its four direct neighbours,
                // so a swipe that jumps further paints nothing.
                if(!isNearby(cellX, cellY, selectedCell)) return;
                int requestedColor = colorChooser.recolor(cellX, cellY, ptr);
                // The strategy may return a colour other than the requested one, and its result is
                // what gets painted.
                int chosenColor = colorFiller.getDisplayColor(cellX, cellY, requestedColor);
                colorFiller.paint(cellX, cellY, chosenColor);
            }else{
                return;
            }
        }
    };

    private PaintAction noopAction = new PaintAction() {
        @Override
        public void apply(float offsetX, float offsetY, float scale, PointF offset, int ptr) {}
    };

    private PaintAction currentAction = noopAction;

    private boolean isNearby(int x, int y, Point ref) {
        // Diagonal neighbours are excluded: for ref (5,5), (6,5) counts as nearby but (6,6) does
        // not.
        return ref.equals(x, y)
                || ref.equals(x - 1, y)
                || ref.equals(x + 1, y)
                || ref.equals(x, y - 1)
                || ref.equals(x, y + 1)
                ;
    }

    public void bindPixelData(PixelImage pixelData, RecolorManager colorChooser) {
        this.pixelData = pixelData;
        this.colorChooser = colorChooser;
    }

    public void bindState(ColorPaintBO state, PaintEvents events) {
        this.state = state;
        this.colorFiller = new RegionFill(state, events);
    }

    public void setSelectedCell(Point originalCell) {
        // The coordinates are copied into the existing point, so later changes to the caller's
        // point do not move the selection.
        this.selectedCell.set(originalCell.x, originalCell.y);
    }

    public void onDrag(float offsetX, float offsetY, float scale, PointF offset, int ptr) {
        currentAction.apply(offsetX, offsetY, scale, offset, ptr);
    }

    @Override
    public void activate() {
        this.currentAction = fillAction;
    }

    @Override
    public void deactivate() {
        this.currentAction = noopAction;
    }

    interface PaintAction {
        void apply(float offsetX, float offsetY, float scale, PointF offset, int ptr);
    }
}
