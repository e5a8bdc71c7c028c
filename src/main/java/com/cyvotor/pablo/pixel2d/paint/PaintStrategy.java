/*
 * Base type for the paint tools, holding the shared ColorPaintBO and PaintEvents, both of which
 * must be non-null at construction.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.pixel2d.business.PaintEvents;

public abstract class PaintStrategy {

    protected ColorPaintBO paintBO;
    protected PaintEvents adder;
    /**
     * Volatile because selectors set it while fill loops read it on an io worker thread.
     */
    public volatile boolean stopped = false;

    public PaintStrategy(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {

        if(colorPaintBO == null)
            throw new NullPointerException("colorPaintBO");

        if(colorAdders == null)
            throw new NullPointerException("colorAdderBO");

        this.paintBO = colorPaintBO;
        this.adder = colorAdders;
    }

    public abstract int getDisplayColor(int posX, int posY, int color);

    public abstract int getResultColor(int posX, int posY, int color);

    public abstract boolean canPaint(int posX, int posY, int color);

    public abstract void paint(int posX, int posY, int color);

}
