/*
 * Flood fill that accepts a cell when the group of its colour index, not the index itself, equals
 * the selected value.
 */
package com.cyvotor.pablo.pixel2d.business.fill;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

public class MatchColorFill extends FloodFill {

    public MatchColorFill(PixelImage pixelBitmapData) {
        super(pixelBitmapData);
    }

    @Override
    protected  boolean matchesColor(int x, int y, int selectedColorIndex) {
        return bitmapData.getGroupIndexOfIndex(colors[x][y]) == selectedColorIndex;
    }
}
