/*
 * Holds the active paint-tool selector and switches between two of them. configure builds the list
 * for normal colour mode, normal non-colour mode or a tutorial, and activate and deactivate pick
 * index 1 or index 0. getCurrentStrategy delegates to the active selector, so configure must run
 * first.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.fill.FillFactory;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;

import java.util.ArrayList;
import java.util.List;

public class StrategyManager implements ActivationListener {

    private StrategySelector currentSelector;
    private List<StrategySelector> selectors = new ArrayList<>();

    @SuppressWarnings("ALL")
    public void configure(ColorPaintBO paintBO, PaintEvents adder, AdvantageManager advantage, TutorialController tutorialCallback, RuleSelector modeSource, boolean colorMode) {
        // Clearing first makes repeated configure calls replace the selectors instead of appending
        // to them.
        selectors.clear();
        if (tutorialCallback == null) {

            if (colorMode) {
                ColorStrategySelector simple = new ColorStrategySelector(paintBO, adder, advantage, modeSource);

                ExtendedStrategySelector extra = new ExtendedStrategySelector(paintBO, adder, advantage, modeSource);

                selectors.add(simple);
                selectors.add(extra);

                currentSelector = simple;

            } else {

                StrategySelector simple = new StrategySelector(paintBO, adder, advantage, modeSource);

                FillFactory fillFactory = new FillFactory(paintBO, adder, advantage, modeSource);

                selectors.add(simple);
                selectors.add(fillFactory);

                currentSelector = simple;
            }

        } else {
            // The tutorial setup has a single selector, so activate, which reads index 1, throws
            // IndexOutOfBoundsException there.
            TutorialStrategySelector selector = new TutorialStrategySelector(paintBO, adder, advantage, modeSource);
            selector.setTutorial(tutorialCallback);

            selectors.add(selector);
            currentSelector = selector;
        }
    }

    public PaintStrategy getCurrentStrategy() {
        return currentSelector.getCurrentStrategy();
    }

    private static void resetSelector(final StrategySelector selector) {
        selector.resetStrategies();
    }

    /**
     * Sets stopped on every cached strategy in each selector, ending running fills at their next
     * loop check.
     */
    public void resetAll() {
        com.annimon.stream.Stream.of(selectors)
            .forEach(StrategyManager::resetSelector);

    }

    @Override
    public void activate() {
        // Index 1 is the ExtendedStrategySelector in colour mode and the FillFactory otherwise.
        currentSelector = selectors.get(1);
    }

    @Override
    public void deactivate() {
        currentSelector = selectors.get(0);
    }

}
