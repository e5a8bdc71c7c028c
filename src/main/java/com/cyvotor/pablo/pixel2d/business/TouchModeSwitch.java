/*
 * Touch tracker whose activate swaps in a rule that accepts every touch, and whose deactivate
 * restores the snap rule.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

public class TouchModeSwitch extends PixelTouchState implements ActivationListener {

    @Override
    public void activate() {
        this.activeRule = passthroughRule;
    }

    @Override
    public void deactivate() {
        this.activeRule = snapRule;
    }
}
