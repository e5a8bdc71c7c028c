/*
 * Stores a StateListAnimator and later applies it to a view; it is implemented by a real setter
 * and by a no-op.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;

public interface StateListAnimatorTarget {
    void setStateListAnimator(android.animation.StateListAnimator animator);

    void applyStateListAnimator(View actionView);
}
