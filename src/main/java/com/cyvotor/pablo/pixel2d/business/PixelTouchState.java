/*
 * Converts a touch position into a grid cell and decides whether that cell may be painted.
 * updateCell stores the cell and the touch's fractional place inside it. applyRule then runs the
 * snap rule, which may move the touch to a neighbouring cell whose expected colour matches. The
 * cell is accepted if its colour matches or the touch is near its centre. The pixel data, paint
 * state and zoom setters must be called before use.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.PointF;

import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

class PixelTouchState{

    private PixelImage pixelData;
    private ColorPaintBO paintState;
    private float zoom;
    private int cellX;
    private int cellY;
    private float fractionX;
    private float fractionY;

    protected CellRule passthroughRule = new CellRule() {
        @Override
        public boolean accept(boolean down, float scaleX, int colorIndex) {
            return true;
        }
    };

    protected CellRule snapRule = new CellRule() {
        @Override
        public boolean accept(boolean down, float scaleX, int colorIndex) {
            // Snapping happens only on a move, not the down event, while scaleX is below the set
            // zoom. It also requires the current cell to be already right, to have no expected
            // colour, or to need another colour while the touch is off-centre.
            if(!down && scaleX < zoom
                    && (paintState.isMatching(cellX, cellY, colorIndex)
                        || paintState.getExpectedColor(cellX, cellY) == 0
                        || paintState.getExpectedColor(cellX, cellY) != colorIndex && !isNearCenter())) {
                // Move to the neighbouring cell when the touch is close to its edge
                int vx = 0;
                int vy = 0;
                // Edges are the outer 30% of a cell on each side. After stepping, the fraction is
                // set to the opposite side of the new cell, so fractionX 0.2 becomes 0.9 in the
                // cell to the left. If neither fraction is near an edge, the "neighbour" is the
                // cell itself.
                if(fractionX < .3f){
                    vx = -1;
                    fractionX = .9f;
                }else if(fractionX > .7){
                    vx = 1;
                    fractionX = .1f;
                }
                if(fractionY < .3f){
                    vy = -1;
                    fractionY = .9f;
                }else if(fractionY > .7){
                    vy = 1;
                    fractionY = .1f;
                }

                // A step that leaves the grid rejects the touch.
                if(!paintState.isInBounds(cellX + vx, cellY + vy))
                    return false;
                if(paintState.getExpectedColor(cellX + vx, cellY + vy) == colorIndex){
                    cellX = cellX + vx;
                    cellY = cellY + vy;
                    return true;
                }
            }
            return true;
        }
    };
    protected CellRule activeRule = snapRule;

    public int getCellY() {
        return this.cellY;
    }

    public int getCellX() {
        return this.cellX;
    }

    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setPaintState(ColorPaintBO paintState) {
        this.paintState = paintState;
    }

    boolean updateCell(float offsetX, float offsetY, float scale, PointF offset) {
        float imageScale = pixelData.getScale();
        // Example: image scale 10 and view scale 2 give cellSize 20. posX 45 then gives exactCellX
        // 2.25, so cellX is 2 and fractionX is 0.25.
        float posX = (offsetX - pixelData.getOffsetX() * scale) + offset.x;
        float cellSize = imageScale * scale;

        float exactCellX = posX / cellSize;
        float exactCellY = (offsetY - pixelData.getOffsetY() * scale + offset.y) / cellSize;

        this.cellX = (int) Math.floor(exactCellX);
        this.cellY = (int) Math.floor(exactCellY);
        // Java's % keeps the sign, so a negative position yields a negative fraction; isInside
        // rejects those cells.
        this.fractionX = exactCellX % 1;
        this.fractionY = exactCellY % 1;

        return isInside();
    }

    public boolean isInside() {
        if(cellX >= pixelData.getOriginalSize().x
                || cellY >= pixelData.getOriginalSize().y){
            return false;
        }

        if(cellX < 0 || cellY < 0){
            // A touch left of or above the grid also clears the cursor, so the next line starts
            // fresh. A touch past the right or bottom edge does not clear it.
            paintState.cursor.set(0,0);
            return false;
        }
        return true;
    }

    public boolean applyRule(boolean down, float scaleX, int colorIndex) {
        if(snapRule.accept(down, scaleX, colorIndex)){
            // Cells whose expected colour is 0 are rejected here and also clear the cursor.
            if(paintState.getExpectedColor(cellX, cellY) == 0){
                paintState.cursor.set(0,0);
                return false;
            }
            return paintState.getExpectedColor(cellX, cellY) == colorIndex || isNearCenter();
        }
        return false;
    }

    private boolean isNearCenter() {
        // True when both fractions lie between 0.3 and 0.7, the middle 40% of the cell on each
        // axis.
        return !(fractionX < .3f)
                && !(fractionX > .7f)
                && !(fractionY < .3f)
                && !(fractionY > .7f);
    }

    interface CellRule {
        boolean accept(boolean down, float scaleX, int colorIndex);
    }

}
