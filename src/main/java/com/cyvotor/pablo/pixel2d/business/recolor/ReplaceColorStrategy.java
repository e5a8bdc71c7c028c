/*
 * Returns the cell's own colour index when the given value equals the cell's group index,
 * otherwise the value unchanged.
 */
package com.cyvotor.pablo.pixel2d.business.recolor;

import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class ReplaceColorStrategy implements RecolorStrategy {

    private ColorPaintBO grid;

    @Override
    public void setGrid(ColorPaintBO pixelGrid) {
        this.grid = pixelGrid;
    }

    @Override
    public int recolor(int x, int y, int color) {
        if (grid.pixelData.getGroupIndexAt(x,y) == color) {
            return grid.pixelData.getColorIndexAt(x, y);
        }
        return color;
    }
}
