/*
 * Plays staggered scale-up animations on up to four tool views, and separate show and hide
 * animations on a menu view. Each view has a flag that defaults to on for all but the third.
 * showViews hands out four preloaded animations, in order, to the views whose flags are true.
 * loadAnimations must run before the play methods, and every view those methods touch must have
 * been set.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;

class ToolNotiAnimator implements ToolAnimatorApi {
    View firstView, secondView, thirdView, fourthView, menuView;

    private Animation scaleUp100Animation, scaleUp150Animation, scaleUp200Animation, scaleUp250Animation, menuAnimation, reduceAnimation;
    private boolean secondVisible = true;
    private boolean firstVisible = true;
    private boolean fourthVisible = true;
    /**
     * Without setThirdView, the third view is skipped while the other three are animated, so those
     * three must be set before showViews.
     */
    private boolean thirdVisible = false;

    public void loadAnimations(Context context) {
        scaleUp100Animation = AnimationUtils.loadAnimation(context, R.anim.tool_noti_scale_up_100);
        scaleUp150Animation = AnimationUtils.loadAnimation(context, R.anim.tool_noti_scale_up_150);
        scaleUp200Animation = AnimationUtils.loadAnimation(context, R.anim.tool_noti_scale_up_200);
        scaleUp250Animation = AnimationUtils.loadAnimation(context, R.anim.tool_noti_scale_up_250);
        menuAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_noti_scale_up);
        reduceAnimation = AnimationUtils.loadAnimation(context, R.anim.tool_reduce_animation);
    }

    /**
     * The boolean is stored unchanged as the visible flag, and true means showViews includes this
     * view.
     */
    public void setSecondView(View second, boolean hidden) {
        this.secondVisible = hidden;
        this.secondView = second;
    }

    public void setFourthView(View forth, boolean hidden) {
        this.fourthVisible = hidden;
        this.fourthView = forth;
    }

    public void setThirdView(View third, boolean hidden) {
        this.thirdVisible = hidden;
        this.thirdView = third;
    }

    public void setFirstView(View first, boolean hidden) {
        this.firstVisible = hidden;
        this.firstView = first;
    }

    public void setMenuView(View menuView) {
        this.menuView = menuView;
    }

    public void showViews() {
        // The array is built per call from the preloaded fields. The slot a view gets depends on
        // how many earlier views were included, not on the view's position.
        Animation[] animations = new Animation[4];
        animations[0] = scaleUp100Animation;
        animations[1] = scaleUp150Animation;
        animations[2] = scaleUp200Animation;
        animations[3] = scaleUp250Animation;

        // Example: with first off and second, third and fourth on, second gets slot 0
        // (scaleUp100), third slot 1 (scaleUp150) and fourth slot 2 (scaleUp200). With all four
        // on, fourth gets slot 3, the last one.
        int index = 0;
        if(firstVisible)
            firstView.startAnimation(animations[index++]);
        if(secondVisible)
            secondView.startAnimation(animations[index++]);
        if(thirdVisible)
            thirdView.startAnimation(animations[index++]);
        // index is not incremented here because no later view reads it.
        if(fourthVisible)
            fourthView.startAnimation(animations[index]);
    }

    public void showMenu() {
        menuView.startAnimation(menuAnimation);
    }

    public void hideMenu() {
        menuView.startAnimation(reduceAnimation);
    }

    /**
     * Clears the first, second and fourth views whatever their flags, so those three must be set.
     * The third view and the menu view keep any running animation.
     */
    public void clearAnimations() {
        secondView.clearAnimation();
        fourthView.clearAnimation();
        firstView.clearAnimation();
    }
}
