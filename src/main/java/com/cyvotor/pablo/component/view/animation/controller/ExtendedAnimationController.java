/*
 * Keeps the default animators but returns NoOpToolNotiAnimator from the tool hook, so tool show
 * and menu calls play nothing.
 */
package com.cyvotor.pablo.component.view.animation.controller;

public class ExtendedAnimationController extends DefaultAnimationController {

    @Override
    ToolNotiAnimator newToolNotiAnimator() {
        return new NoOpToolNotiAnimator();
    }

    @Override
    ToolAnimatorApi createToolAnimator() {
        return newToolNotiAnimator();
    }
}
