/*
 * Silences the three play calls of ToolNotiAnimator; loading, view setters and clearAnimations
 * still run as inherited.
 */
package com.cyvotor.pablo.component.view.animation.controller;

public class NoOpToolNotiAnimator extends ToolNotiAnimator {

    @Override
    public void showViews() { }
    @Override
    public void showMenu() { }

    @Override
    public void hideMenu() { }
}
