package com.cyvotor.pablo.pixel2d.business;

/**
 * One painted cell: its grid position and the colour index written there.
 */
public class PixelEvent {
    public final int x;
    public final int y;
    public final int colorIndex;

    public PixelEvent(int x, int y, int colorIndex) {
        this.x = x;
        this.y = y;
        this.colorIndex = colorIndex;
    }
}
