/*
 * Picks how a touched cell's colour is chosen: while inactive the palette colour passes through,
 * while active the replace strategy maps a matching group index to the cell's own colour index.
 */
package com.cyvotor.pablo.pixel2d.business.recolor;

import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

import java.util.ArrayList;
import java.util.List;

public class RecolorManager implements ActivationListener {

    private RecolorStrategy activeStrategy;
    private List<RecolorStrategy> strategies = new ArrayList<>();

    /**
     * Appends without clearing, so after a second call indices 0 and 1 still hold the first pair;
     * must run before recolor.
     */
    public void attachGrid(ColorPaintBO pixelGrid) {
        RecolorStrategy identityRecolor = new IdentityRecolor();
        RecolorStrategy replaceColor = new ReplaceColorStrategy();
        identityRecolor.setGrid(pixelGrid);
        replaceColor.setGrid(pixelGrid);
        strategies.add(identityRecolor);
        strategies.add(replaceColor);
        activeStrategy = identityRecolor;
    }

    public int recolor(int x, int y, int color) {
        return activeStrategy.recolor(x, y, color);
    }

    @Override
    public void activate() {
        activeStrategy = strategies.get(1);
    }

    @Override
    public void deactivate() {

        activeStrategy = strategies.get(0);
    }
}
