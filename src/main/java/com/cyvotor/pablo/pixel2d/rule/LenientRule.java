/*
 * Blocks cells that isFilled rejects and passes the advantage flag through unchanged.
 */
package com.cyvotor.pablo.pixel2d.rule;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class LenientRule implements RuleStrategy {


    @Override
    public boolean isBlocked(ColorPaintBO bo, int coordX, int coordY) {
        return !bo.isFilled(coordX, coordY);
    }

    @Override
    public boolean onAdvantage(AdvantageManager advantage, boolean advantageRulesOn) {
        return advantageRulesOn;
    }

    /**
     * Returns true for every pixel and color, so each isBlockedColor query reports blocked while
     * this rule is current.
     */
    @Override
    public boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor) {
        return true;
    }
}
