/*
 * Blocks a cell when isWrong is false and a color when isMatching is false; onAdvantage always
 * returns false, so this rule adds no advantage block.
 */
package com.cyvotor.pablo.pixel2d.rule;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class BasicRule implements RuleStrategy {
    @Override
    public boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor) {
        return !bo.isMatching(coordX,coordY,selectedColor);
    }

    @Override
    public boolean isBlocked(ColorPaintBO bo, int coordX, int coordY) {
        return !bo.isWrong(coordX, coordY);
    }
    @Override
    public boolean onAdvantage(AdvantageManager advantage, boolean advantageRulesOn) {
        return false;
    }
}
