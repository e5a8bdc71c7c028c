package com.cyvotor.pablo.pixel2d.business.recolor;

import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

/**
 * Returns the requested color unchanged for every cell.
 */
public class IdentityRecolor implements RecolorStrategy {

    @Override
    public int recolor(int x, int y, int color) {
        return color;
    }

    // colors pass through unchanged, so the grid is not needed
    @Override
    public void setGrid(ColorPaintBO pixelGrid) {

    }
}
