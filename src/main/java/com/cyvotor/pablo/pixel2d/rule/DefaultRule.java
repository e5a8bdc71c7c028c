/*
 * Blocks cells that isFilled rejects and colors that isMatching rejects, and hands the advantage
 * flag back unchanged, so with a manager set RuleSelector also blocks whenever that flag is true.
 */
package com.cyvotor.pablo.pixel2d.rule;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class DefaultRule implements RuleStrategy {
    @Override
    public boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor) {
        return !bo.isMatching(coordX,coordY,selectedColor);
    }

    @Override
    public boolean isBlocked(ColorPaintBO bo, int coordX, int coordY) {
        return !bo.isFilled(coordX, coordY);
    }

    @Override
    public boolean onAdvantage(AdvantageManager advantage, boolean advantageRulesOn) {
        return advantageRulesOn;
    }
}
