/*
 * Package-private contract for the floating-button animator: load animations with a callback,
 * assign up to four flagged views plus an icon and label pair, then show or hide.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

interface FabAnimatorApi {
    void loadAnimations(Context context, ViewAnimationController.AnimationCallback callback);


    void setFirstView(View first, boolean b);


    void setThirdView(View third, boolean isHidden);


    void setFourthView(View fourth, boolean isHidden);


    void setSecondView(View second, boolean isHidden);


    void setViews(View first, View second);

    void showFab();

    void hideFab();
}
