/*
 * Per-pixel drawing state: a color index plus a drawn flag, which LinearDrawer2 sets so that each
 * pixel becomes only one drawing item.
 */
package com.cyvotor.pablo.drawing;

public class PixelSlot {
    private int colorIndex;
    private boolean drawn;

    public void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }

    public PixelSlot(int colorIndex, boolean drawn) {
        this.colorIndex = colorIndex;
        this.drawn = drawn;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean getDrawn() {
        return drawn;
    }
}
