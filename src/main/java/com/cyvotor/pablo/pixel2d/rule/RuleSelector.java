/*
 * Holds the active RuleStrategy and answers blocking queries through it, building each rule id's
 * strategy once and caching it in a SparseArray. Until setRule is called, a BasicRule that is not
 * in the cache is used.
 */
package com.cyvotor.pablo.pixel2d.rule;

import android.util.SparseArray;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;

public class RuleSelector {
    private SparseArray<RuleStrategy> rules = new SparseArray<>();
    private RuleStrategy current = new BasicRule();
    private AdvantageManager advantage;

    public void setAdvantage(AdvantageManager advantage) {
        this.advantage = advantage;
    }

    public void setRule(int rule) {
        if (rules.get(rule) == null) {
            rules.put(rule, createRule(rule));
        }

        current = rules.get(rule);
    }

    /**
     * Ids 1 and 2 each get their own DefaultRule instance; an unknown id such as 4 is cached with
     * a new BasicRule.
     */
    private RuleStrategy createRule(int rule) {
        switch (rule) {
            case 0:
                return new BasicRule();
            case 1:
                return new DefaultRule();
            case 2:
                return new DefaultRule();
            case 3:
                return new StrictRule();
            case 5:
                return new LenientRule();
            default:
                return new BasicRule();
        }
    }
    private boolean checkAdvantage(boolean advantageRulesOn) {
        // Without an AdvantageManager the advantage part never blocks, and StrictRule never
        // receives a null manager.
        if(advantage == null){
            return false;
        }

        return (advantage.showLackingTool()) || (current.onAdvantage(advantage,advantageRulesOn));
    }

    public boolean isBlocked(ColorPaintBO bo, int coordX, int coordY, boolean advantageRulesOn) {
        // Short-circuit order matters: checkAdvantage, and with it StrictRule's toolRestored
        // emission, runs only when the rule has not already blocked the cell.
        return isBlockedAt(bo, coordX, coordY) || checkAdvantage(advantageRulesOn);
    }

    public boolean isBlockedColor(ColorPaintBO bo, int coordX, int coordY, int selectedColor) {
        return current.isBlockedColor(bo, coordX, coordY, selectedColor);
    }

    private boolean isBlockedAt(ColorPaintBO bo, int coordX, int coordY) {
        return current.isBlocked(bo, coordX, coordY);
    }
}
