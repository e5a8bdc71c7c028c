/*
 * Builds a controller whose tool animator ignores every call. The fade, button and floating-button
 * animators are the same concrete classes the default controller uses. Because the tool animator
 * loads nothing and stores no views, tool-related controller calls do nothing and need no views
 * set.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

public class NoOpAnimationController extends ViewAnimationController {
    @Override
    ToolAnimatorApi createToolAnimator() {
        // Each method is empty, so loadAnimations loads no resources and the setters keep no
        // views. showTools, the menu calls and clearAll's tool step have no effect.
        return new ToolAnimatorApi() {
            @Override
            public void showViews() {

            }

            @Override
            public void loadAnimations(Context context) {

            }

            @Override
            public void setMenuView(View menuView) {

            }

            @Override
            public void setFirstView(View first, boolean isHidden) {

            }

            @Override
            public void showMenu() {

            }

            @Override
            public void setThirdView(View third, boolean isHidden) {

            }

            @Override
            public void hideMenu() {

            }

            @Override
            public void setFourthView(View fourth, boolean isHidden) {

            }

            @Override
            public void clearAnimations() {

            }

            @Override
            public void setSecondView(View second, boolean isHidden) {

            }
        };
    }

    /**
     * These create instances directly rather than through new* hooks, since this class extends
     * ViewAnimationController, not DefaultAnimationController.
     */
    @Override
    FadeAnimatorApi createFadeAnimator() {
        return new FadeAnimator();
    }

    @Override
    ButtonAnimator createButtonAnimator() {
        return new ButtonScaleAnimator();
    }

    @Override
    FabAnimatorApi createFabAnimator() {
        return new FabAnimator();
    }
}
