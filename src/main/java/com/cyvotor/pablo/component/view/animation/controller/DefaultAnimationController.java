/*
 * Builds the standard set of animators by routing each abstract create method to a new* hook whose
 * return type is the concrete class. A subclass can swap one animator by overriding a single hook,
 * as ExtendedAnimationController does for the tool animator. These hooks run from the base
 * constructor, before subclass fields are set.
 */
package com.cyvotor.pablo.component.view.animation.controller;

public class DefaultAnimationController extends ViewAnimationController {

    @Override
    FabAnimatorApi createFabAnimator() {
        return newFabAnimator();
    }

    @Override
    ButtonAnimator createButtonAnimator() {
        return newButtonAnimator();
    }

    @Override
    FadeAnimatorApi createFadeAnimator() {
        return newFadeAnimator();
    }

    @Override
    ToolAnimatorApi createToolAnimator() {
        return newToolNotiAnimator();
    }

    ToolNotiAnimator newToolNotiAnimator() {
        return new ToolNotiAnimator();
    }

    FadeAnimator newFadeAnimator() {
        return new FadeAnimator();
    }

    ButtonScaleAnimator newButtonAnimator() {
        return new ButtonScaleAnimator();
    }

    FabAnimator newFabAnimator() {
        return new FabAnimator();
    }
}
