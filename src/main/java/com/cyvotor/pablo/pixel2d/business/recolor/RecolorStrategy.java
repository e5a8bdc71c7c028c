/*
 * Maps a touched cell's colour index; setGrid supplies the grid first.
 */
package com.cyvotor.pablo.pixel2d.business.recolor;

import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public interface RecolorStrategy {
    int recolor(int x, int y, int color);
    void setGrid(ColorPaintBO pixelGrid);
}
