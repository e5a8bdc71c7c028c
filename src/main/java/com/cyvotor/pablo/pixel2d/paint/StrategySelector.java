/*
 * Maps a mode number from AdvantageManager.applySelection to a paint tool, creating one instance
 * per mode on first use and reusing it afterwards. Subclasses change how the mode is read or which
 * tool a mode builds, and resetStrategies stops every cached tool.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;

import java.util.HashMap;
import java.util.Iterator;

public class StrategySelector {
    protected ColorPaintBO pixelData;
    protected PaintEvents adder;
    private RuleSelector modeSource;

    protected HashMap<Integer, PaintStrategy> strategies = new HashMap<>();
    protected int currentMode = 0;
    protected AdvantageManager advantage;

    public StrategySelector(ColorPaintBO pixelData, PaintEvents adder, AdvantageManager advantage, RuleSelector modeSource) {
        this.modeSource = modeSource;
        this.pixelData = pixelData;
        this.adder = adder;
        this.advantage = advantage;
    }

    public PaintStrategy getCurrentStrategy() {
        // applySelection is called on every request, not only when the mode changes.
        currentMode = advantage.applySelection();
        return getStrategy(currentMode);
    }

    protected PaintStrategy getStrategy(final int mode) {

        if (strategies.get(mode) == null)
            strategies.put(mode, createStrategy(mode));

        return strategies.get(mode);
    }

    protected PaintStrategy createStrategy(int mode) {
        // Modes 1 and 2 both build OneColorFill, and mode 4 or any unlisted value builds
        // NoneColorPaint. Each call makes a new object, so callers go through getStrategy to reuse
        // one.
        switch (mode) {
            case 0:
                return new NoneColorPaint(pixelData, adder);

            case 1:
                return new OneColorFill(pixelData, adder);

            case 2:
                return new OneColorFill(pixelData, adder);

            case 3:
                return new ColorMatchPaint(pixelData, adder);

            case 5:
                return new DistanceFillPaint(pixelData, adder);

            case 6:
                return new RegionColorFill(pixelData, adder);
        }

        return new NoneColorPaint(pixelData, adder);
    }

    public void resetStrategies() {

        for (Iterator<PaintStrategy> paintStrategyIterator = strategies.values().iterator(); paintStrategyIterator.hasNext(); ) {
            PaintStrategy strategy = paintStrategyIterator.next();
            strategy.stopped = true;
        }
    }
}
