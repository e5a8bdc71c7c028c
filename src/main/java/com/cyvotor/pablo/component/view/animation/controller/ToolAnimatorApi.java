/*
 * Contract for the tool animator: load animations and assign up to four flagged views and a menu
 * view. It then plays staggered view animations, shows or hides the menu, or clears animations.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

public interface ToolAnimatorApi {
    void showViews();

    void loadAnimations(Context context);

    void setMenuView(View menuView);

    void setFirstView(View first, boolean isHidden);


    void showMenu();

    void setThirdView(View third, boolean isHidden);

    void hideMenu();

    void setFourthView(View forth, boolean isHidden);

    void clearAnimations();


    void setSecondView(View second, boolean isHidden);
}
