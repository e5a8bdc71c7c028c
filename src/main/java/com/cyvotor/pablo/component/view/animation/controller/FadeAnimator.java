/*
 * Runs two timed fade cycles. A primary view fades in, waits 1000 ms and fades out. A secondary
 * toast view starts 500 ms after showToast, waits 2000 ms and fades out. Animation listeners drive
 * each cycle: they set visibility at start and end and post the delayed fade-out tasks on the
 * views' message queues. setViews and loadAnimations must both run before showToast, showPrimary
 * or hidePrimary, which dereference the views directly.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;

class FadeAnimator implements FadeAnimatorApi {
    private Animation fadeInAnimation, fadeOutAnimation, toastAnimation, toastFadeOutAnimation;
    View primaryView, secondaryView;

    /**
     * Kept as a field so removeCallbacks can match this exact Runnable and cancel a pending
     * fade-out, which a new instance per post could not. It fades only a view that is still
     * VISIBLE, so a view already hidden does not replay the fade-out.
     */
    private Runnable primaryFadeOutTask = new Runnable() {
        @Override
        public void run() {
            if(primaryView != null) {
                if(primaryView.getVisibility() == View.VISIBLE) {
                    primaryView.startAnimation(fadeOutAnimation);
                }
            }
        }
    };

    /**
     * Same pattern for the toast view, but it plays toastFadeOutAnimation, so that animation's
     * listener, not the primary one, sets the secondary view INVISIBLE.
     */
    private Runnable secondaryFadeOutTask = new Runnable() {
        @Override
        public void run() {
            if(secondaryView != null) {
                if(secondaryView.getVisibility() == View.VISIBLE) {
                    secondaryView.startAnimation(toastFadeOutAnimation);
                }
            }
        }
    };

    public void setViews(View primary, View secondary) {
        this.primaryView = primary;
        this.secondaryView = secondary;
    }

    public void loadAnimations(Context context) {
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_500);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set at animation start so the fade-in is drawn on a view that the
                // previous cycle left INVISIBLE.
                if(primaryView != null) {
                    primaryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(primaryView != null) {
                    // Example: showPrimary at time 0 starts the fade-in. When the fade-in ends at
                    // time t, the fade-out is queued for t + 1000 ms unless showPrimary,
                    // hidePrimary or cancelPendingFade removes it first.
                    primaryView.postDelayed(primaryFadeOutTask, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });

        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(primaryView != null) {
                    primaryView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });

        toastAnimation = AnimationUtils.loadAnimation(context, R.anim.tool_toast_500);
        toastAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(secondaryView != null) {
                    secondaryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(secondaryView != null) {
                    secondaryView.postDelayed(secondaryFadeOutTask, 2000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });

        // This is a separate instance from fadeOutAnimation, loaded from the same resource,
        // because each Animation holds one listener and the two must hide different views.
        toastFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_500);
        toastFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(secondaryView != null) {
                    secondaryView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });

    }

    public void showToast() {
        // Cancels the countdown of a toast still on screen, so the old countdown cannot hide the
        // new toast.
        secondaryView.removeCallbacks(secondaryFadeOutTask);
        // The start is posted on primaryView, so primaryView must be set. No reference to this
        // Runnable is kept, so repeated calls each queue their own start and none can be removed
        // here.
        primaryView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(secondaryView != null) {
                    secondaryView.startAnimation(toastAnimation);
                }
            }
        }, 500);
    }

    public void hidePrimary() {
        // Stops the current animation and the queued fade-out but leaves visibility as it is.
        primaryView.clearAnimation();
        primaryView.removeCallbacks(primaryFadeOutTask);
    }

    public void showPrimary() {
        primaryView.clearAnimation();
        // Removing the queued task before restarting the fade-in keeps an older countdown from
        // cutting the new display short. The fade-in's end then queues a fresh countdown.
        primaryView.removeCallbacks(primaryFadeOutTask);
        primaryView.startAnimation(fadeInAnimation);
    }

    public void cancelPendingFade() {
        // Null-checked, unlike hidePrimary and showPrimary, so it can be called before setViews.
        if(primaryView != null) {
            primaryView.removeCallbacks(primaryFadeOutTask);
        }
    }
}
