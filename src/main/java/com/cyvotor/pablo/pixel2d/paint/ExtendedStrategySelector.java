/*
 * Colour-mode selector that behaves like ColorStrategySelector, sharing its cache and its use of
 * the last AdvantageManager result, and differs only in the tool built for mode 2.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;

public class ExtendedStrategySelector extends ColorStrategySelector {

    public ExtendedStrategySelector(ColorPaintBO pixelData, PaintEvents adder, AdvantageManager advantage, RuleSelector modeSource) {
        super(pixelData, adder, advantage, modeSource);
    }

    @Override
    protected PaintStrategy createStrategy(int mode) {
        switch (mode) {
            case 0:
                return new NoneColorPaint(pixelData2, adder2);

            case 1:
                return new OneColorFill(pixelData2, adder2);

            case 2:
                // Mode 2 uses the OneColorFill class from the fill package, while mode 1 keeps the
                // one from this package.
                return new com.cyvotor.pablo.pixel2d.fill.OneColorFill(pixelData2, adder2);

            case 3:
                return new ColorMatchPaint(pixelData2, adder2);

            case 5:
                return new DistanceFillPaint(pixelData2, adder2);

            case 6:
                return new RegionColorFill(pixelData2, adder2);
        }

        return new NoneColorPaint(pixelData2, adder2);
    }
}
