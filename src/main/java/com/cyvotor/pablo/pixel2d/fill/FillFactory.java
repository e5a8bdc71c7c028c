/*
 * Maps a numeric strategy id to a new PaintStrategy, passing each one the pixel data and event
 * sink that the StrategySelector superclass keeps from the constructor.
 */
package com.cyvotor.pablo.pixel2d.fill;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.paint.ColorMatchPaint;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.DistanceFillPaint;
import com.cyvotor.pablo.pixel2d.paint.NoneColorPaint;
import com.cyvotor.pablo.pixel2d.paint.PaintStrategy;
import com.cyvotor.pablo.pixel2d.paint.RegionColorFill;
import com.cyvotor.pablo.pixel2d.paint.StrategySelector;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;

public class FillFactory extends StrategySelector {
    public FillFactory(ColorPaintBO pixelData, PaintEvents adder, AdvantageManager advantage, RuleSelector rules) {
        super(pixelData, adder, advantage, rules);
    }

    @Override
    protected PaintStrategy createStrategy(int strategy) {
        switch (strategy) {
            case 1: {
                // The fully qualified name picks the paint-package OneColorFill, so ids 1 and 2
                // build different classes that share a simple name.
                return new com.cyvotor.pablo.pixel2d.paint.OneColorFill(pixelData, adder);
            }case 2: {
                return new OneColorFill(pixelData, adder);
            }case 3: {
                return new ColorMatchPaint(pixelData, adder);
            }case 5: {
                return new DistanceFillPaint(pixelData, adder);
            }case 6: {
                return new RegionColorFill(pixelData, adder);
            }case 0: {
                return new NoneColorPaint(pixelData, adder);
            }
        }

        // Ids without a case, such as 4, 7 or a negative id, fall out of the switch and get a
        // NoneColorPaint, the same as id 0.
        return new NoneColorPaint(pixelData, adder);
    }
}
