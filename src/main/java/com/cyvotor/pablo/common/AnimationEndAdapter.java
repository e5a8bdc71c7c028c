/*
 * Base class for animation-end callbacks; onAnimationEnd does nothing unless overridden.
 */
package com.cyvotor.pablo.common;

public abstract class AnimationEndAdapter {
    public void onAnimationEnd() {

    }
}
