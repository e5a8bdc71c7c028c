/*
 * Contract for a button animation that is prepared once with a callback, then played on views.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

public interface ButtonAnimator {

    void prepareAnimation(Context context, ViewAnimationController.AnimationCallback callback);

    void playAnimation(View view);
}
