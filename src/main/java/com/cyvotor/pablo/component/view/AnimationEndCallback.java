package com.cyvotor.pablo.component.view;

/**
 * Told when a zoom or scroll animation of a zoom/pan view has ended.
 */
public interface AnimationEndCallback {
    void onAnimationEnd();
}
