/*
 * Tutorial selector that takes the mode from the last AdvantageManager result, caches tools in the
 * inherited map and tells the tutorial which mode is pending on every request.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;

public class TutorialStrategySelector extends StrategySelector {

    private TutorialController tutorial;

    public TutorialStrategySelector(ColorPaintBO pixelData, PaintEvents adder, AdvantageManager advantage, RuleSelector modeSource) {
        super(pixelData, adder, advantage, modeSource);
    }

    public void setTutorial(TutorialController tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public PaintStrategy getCurrentStrategy() {
        currentMode = advantage.getLastResult();
        if(strategies.get(currentMode) == null) {
            strategies.put(currentMode, createStrategy(currentMode));
        }

        // setTutorial must have been called before this; StrategyManager does so right after
        // construction.
        tutorial.setPendingAction(currentMode);

        return strategies.get(currentMode);
    }
}
