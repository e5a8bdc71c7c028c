/*
 * StateListAnimatorTarget that ignores both the animator it is given and the view it is asked to
 * apply it to.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;

public class NoOpStateListAnimatorTarget implements StateListAnimatorTarget {
    @Override
    public void setStateListAnimator(android.animation.StateListAnimator animator) {

    }

    @Override
    public void applyStateListAnimator(View actionView) {

    }
}
