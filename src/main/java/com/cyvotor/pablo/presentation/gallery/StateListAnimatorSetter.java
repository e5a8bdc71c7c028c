/*
 * Holds a StateListAnimator and sets it on a view. Applying before setStateListAnimator passes
 * null, which clears the view's animator; View.setStateListAnimator needs API 21.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;

public class StateListAnimatorSetter implements StateListAnimatorTarget {
    android.animation.StateListAnimator animator;

    @Override
    public void setStateListAnimator(android.animation.StateListAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void applyStateListAnimator(View actionView) {
        actionView.setStateListAnimator(animator);
    }
}
