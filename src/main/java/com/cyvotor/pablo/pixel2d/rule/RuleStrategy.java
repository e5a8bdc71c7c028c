/*
 * Contract that RuleSelector delegates to: cell blocking, color blocking, and whether the
 * advantage state adds a block.
 */
package com.cyvotor.pablo.pixel2d.rule;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public interface RuleStrategy {
    boolean isBlocked(ColorPaintBO bo, int coordX, int coordY);

    boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor);

    boolean onAdvantage(AdvantageManager advantage, boolean advantageRulesOn);
}
