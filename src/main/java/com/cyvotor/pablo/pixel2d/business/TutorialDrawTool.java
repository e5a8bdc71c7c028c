/*
 * Tutorial variant of the paint controller: its tool listener returns true from canDrawAt while
 * touchEnabled is set or the cell is outside the tutorial's target, passes press changes to the
 * tutorial, and reset also calls the tutorial's onReleased.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;

public class TutorialDrawTool extends PaintController {

    private TutorialController tutorial;

    public TutorialDrawTool(PaintEvents paintListener, AdvantageManager advantageManager) {
        super(paintListener, advantageManager);
    }

    /**
     * Must be set before the listener is used or reset runs, since both dereference it.
     */
    public void setTutorial(TutorialController tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    protected TutorialController getTutorial() {
        return tutorial;
    }

    @Override
    protected DrawTool.ToolListener createRenderCallback() {
        return new DrawTool.ToolListener() {
            @Override
            public boolean canDrawAt(int x, int y) {
                return touchEnabled || tutorial.isOutsideTarget(x, y);
            }

            @Override
            public void setEditMode(boolean show) {
                tutorial.onPressedChanged(show);
            }
        };
    }

    @Override
    public void reset() {
        super.reset();
        tutorial.onReleased();
    }

}
