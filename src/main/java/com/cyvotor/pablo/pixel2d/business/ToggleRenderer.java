/*
 * DrawTool whose touch tracker is a TouchModeSwitch, so activating or deactivating the renderer
 * switches that tracker's cell rule.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

public class ToggleRenderer extends DrawTool implements ActivationListener {
    private TouchModeSwitch modeController;

    public ToggleRenderer() {
        super();
        // The cast succeeds only while touchTracker holds the object returned by
        // createTouchTracker below.
        this.modeController = (TouchModeSwitch) this.touchTracker;
    }

    @Override
    protected PixelTouchState createTouchTracker() {
        return new TouchModeSwitch();
    }

    @Override
    public void activate() {
        this.modeController.activate();
    }

    @Override
    public void deactivate() {
        this.modeController.deactivate();
    }

}
