/*
 * Colour-mode selector that picks a paint tool from the last result of AdvantageManager, where the
 * base class calls applySelection instead. It keeps its own copies of the constructor arguments
 * and its own per-mode cache, strategies2, so getStrategy, createStrategy and resetStrategies here
 * all work on that map rather than the inherited one.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;

import java.util.HashMap;
import java.util.Iterator;

public class ColorStrategySelector extends StrategySelector {

    protected ColorPaintBO pixelData2;
    protected PaintEvents adder2;
    private RuleSelector modeSource2;

    protected HashMap<Integer, PaintStrategy> strategies2 = new HashMap<>();
    protected int currentMode2 = 0;
    protected AdvantageManager advantage2;

    public ColorStrategySelector(ColorPaintBO pixelData, PaintEvents adder, AdvantageManager advantage, RuleSelector modeSource) {
        super(pixelData, adder, advantage, modeSource);
        this.modeSource2 = modeSource;
        this.pixelData2 = pixelData;
        this.adder2 = adder;
        this.advantage2 = advantage;
    }

    @Override
    public PaintStrategy getCurrentStrategy() {
        currentMode2 = advantage2.getLastResult();
        return getStrategy(currentMode2);
    }

    @Override
    protected PaintStrategy getStrategy(final int mode) {

        // One strategy per mode is created lazily and reused on later calls, so fields such as
        // stopped persist between paints.
        if (strategies2.get(mode) == null)
            strategies2.put(mode, createStrategy(mode));

        return strategies2.get(mode);
    }

    @Override
    protected PaintStrategy createStrategy(int mode) {
        // Modes 1 and 2 both give OneColorFill, and mode 4 or any unlisted value falls back to
        // NoneColorPaint.
        switch (mode) {
            case 0:
                return new NoneColorPaint(pixelData2, adder2);

            case 1:
                return new OneColorFill(pixelData2, adder2);

            case 2:
                return new OneColorFill(pixelData2, adder2);

            case 3:
                return new ColorMatchPaint(pixelData2, adder2);

            case 5:
                return new DistanceFillPaint(pixelData2, adder2);

            case 6:
                return new RegionColorFill(pixelData2, adder2);
        }

        return new NoneColorPaint(pixelData2, adder2);
    }

    @Override
    public void resetStrategies() {

        // Only sets the stopped flag; running fill loops see it at their next check and end.
        for (Iterator<PaintStrategy> paintStrategyIterator = strategies2.values().iterator(); paintStrategyIterator.hasNext(); ) {
            PaintStrategy strategy = paintStrategyIterator.next();
            strategy.stopped = true;
        }
    }
}
