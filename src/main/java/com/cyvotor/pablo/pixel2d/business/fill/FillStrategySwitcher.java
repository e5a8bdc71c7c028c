/*
 * Switches the flood fill used for taps between an exact colour match and a group match: activate
 * selects the MatchColorFill and deactivate the plain FloodFill, both made over the same image by
 * setBitmapData. fill hands the search to whichever is active and returns its asynchronous result.
 */
package com.cyvotor.pablo.pixel2d.business.fill;

import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class FillStrategySwitcher implements ActivationListener {

    private FloodFill activeFill;
    private List<FloodFill> strategies = new ArrayList<>();

    /**
     * Each call replaces both strategies with a pair bound to the given image. Must
     * run before fill or any mode event.
     */
    public void setBitmapData(PixelImage pixelBitmapData) {
        FloodFill fill = new FloodFill(pixelBitmapData);
        FloodFill changeColorFill = new MatchColorFill(pixelBitmapData);
        strategies.clear();
        strategies.add(fill);
        strategies.add(changeColorFill);
        activeFill = fill;
    }

    public Maybe<Point> fill(int x, int y, int colorIndex, int[][] originalColors) {
        return activeFill.fillAsync(x, y, colorIndex, originalColors);
    }

    @Override
    public void activate() {
        // Index 1 is the group-matching fill, as added in setBitmapData.
        activeFill = strategies.get(1);
    }

    @Override
    public void deactivate() {

        activeFill = strategies.get(0);
    }
}
