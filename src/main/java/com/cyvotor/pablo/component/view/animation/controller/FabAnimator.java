/*
 * Plays one shared open or close animation on up to four views at once, including each view only
 * when its flag is true. The flags start with the first three views on and the fourth off, and
 * each set*View call overwrites one view and its flag. loadAnimations must run before showFab or
 * hideFab. When the close animation ends it calls the callback's onSecondEnd, while the open
 * animation reports nothing.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;

class FabAnimator implements FabAnimatorApi {
    View firstView, secondView, thirdView, fourthView, labelView, iconView;

    private Animation openAnimation, closeAnimation;
    /**
     * With these defaults and no set*View calls, the first three views are animated, so they must
     * be set before showFab or hideFab.
     */
    private boolean firstVisible = true;
    private boolean secondVisible = true;
    private boolean thirdVisible = true;
    private boolean fourthVisible = false;

    public void loadAnimations(final Context context, final ViewAnimationController.AnimationCallback callback) {

        openAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_close);

        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onSecondEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The boolean is stored unchanged as the matching visible flag, and passing true makes
     * playOnViews include this view.
     */
    public void setFirstView(View first, boolean hidden) {
        this.firstVisible = hidden;
        this.firstView = first;
    }

    public void setThirdView(View third, boolean hidden) {
        this.thirdVisible = hidden;
        this.thirdView = third;
    }

    public void setFourthView(View fourth, boolean hidden) {
        this.fourthVisible = hidden;
        this.fourthView = fourth;
    }

    public void setSecondView(View second, boolean hidden) {
        this.secondVisible = hidden;
        this.secondView = second;
    }

    public void setViews(View first, View second) {
        this.iconView = first;
        this.labelView = second;
    }

    /**
     * The same Animation object is started on every included view, so they share one timing. An
     * included view that was never set throws a NullPointerException here.
     */
    public void playOnViews(Animation animation) {
        if(firstVisible)
            firstView.startAnimation(animation);
        if(secondVisible)
            secondView.startAnimation(animation);
        if(thirdVisible)
            thirdView.startAnimation(animation);
        if(fourthVisible)
            fourthView.startAnimation(animation);
    }

    public void showFab() {
        playOnViews(openAnimation);
    }

    public void hideFab() {
        playOnViews(closeAnimation);
    }
}
