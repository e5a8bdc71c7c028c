/*
 * Scales a button up using the btn_scale_up animation resource and reports the end through the
 * controller callback's onFirstEnd. prepareAnimation must run before playAnimation, because it
 * creates the single Animation instance that every playAnimation call reuses.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;

class ButtonScaleAnimator implements ButtonAnimator {

    protected Animation scaleUpAnimation;

    @Override
    public void prepareAnimation(Context context, final ViewAnimationController.AnimationCallback callback) {
        scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
        // The callback is only dereferenced when the animation ends, so a null callback fails at
        // that point rather than here.
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onFirstEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });
    }

    @Override
    public void playAnimation(View view) {
        // Starting the same Animation object again on any view restarts it, and each finish calls
        // onFirstEnd once more.
        view.startAnimation(scaleUpAnimation);
    }
}
