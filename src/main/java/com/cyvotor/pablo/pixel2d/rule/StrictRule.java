/*
 * Blocks cells that isFilled rejects and colors that isMatching rejects, and inverts the advantage
 * flag.
 */
package com.cyvotor.pablo.pixel2d.rule;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class StrictRule implements RuleStrategy {

    @Override
    public boolean onAdvantage(AdvantageManager advantage, boolean advantageRulesOn) {
        // When the flag is off it emits the manager's last result on toolRestored and then blocks;
        // the manager must be non-null, which RuleSelector checks before calling.
        if(!advantageRulesOn){
            advantage.toolRestored.onNext(advantage.getLastResult());
        }

        return !advantageRulesOn;
    }

    @Override
    public boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor) {
        return !bo.isMatching(coordX, coordY, selectedColor);
    }

    @Override
    public boolean isBlocked(ColorPaintBO bo, int coordX, int coordY) {
        return !bo.isFilled(coordX, coordY);
    }
}
