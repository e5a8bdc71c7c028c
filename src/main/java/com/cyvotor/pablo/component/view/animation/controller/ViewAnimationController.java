/*
 * Facade that owns four animators: one for the tool views, one for the primary and toast fades,
 * one for a button scale and one for the floating button. Each public call is forwarded to one of
 * them. Subclasses decide which animators exist through four factory methods that the constructor
 * calls. Callers must set views and call loadAnimations before any show, hide or play call.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

public abstract class ViewAnimationController {

    abstract FadeAnimatorApi createFadeAnimator();
    abstract ButtonAnimator createButtonAnimator();
    abstract FabAnimatorApi createFabAnimator();
    abstract ToolAnimatorApi createToolAnimator();

    private ToolAnimatorApi toolAnimator;
    private FadeAnimatorApi fadeAnimator;
    private ButtonAnimator buttonAnimator;
    private FabAnimatorApi fabAnimator;

    /**
     * onFirstEnd fires when the button scale animation ends. onSecondEnd fires when the
     * floating-button close animation ends, including the one started by clearAll.
     */
    public interface AnimationCallback {
        void onFirstEnd();
        void onSecondEnd();
    }

    /**
     * The factories run during this constructor, before a subclass's own field initializers and
     * constructor body, so implementations must not read subclass fields.
     */
    public ViewAnimationController() {
        toolAnimator = createToolAnimator();
        fadeAnimator = createFadeAnimator();
        buttonAnimator = createButtonAnimator();
        fabAnimator = createFabAnimator();
    }

    /**
     * Loads all four animators with one context, and passes the same callback to the button and
     * floating-button animators.
     */
    public void loadAnimations(Context context, AnimationCallback callback) {
        toolAnimator.loadAnimations(context);
        fadeAnimator.loadAnimations(context);
        buttonAnimator.prepareAnimation(context, callback);
        fabAnimator.loadAnimations(context, callback);
    }

    public void showFab() { fabAnimator.showFab(); }

    public void hideFab() {
        fabAnimator.hideFab();
    }

    public void showTools() {
        toolAnimator.showViews();
    }

    /**
     * Each pair spans both animators with cross-wired slots: pair one sets fab first and tool
     * second, pair two fab third and tool fourth, pair three fab fourth and tool third, and pair
     * four fab second and tool first. Both animators get the same flag, and true includes the view
     * in that animator's playback.
     */
    public void setFirstPairVisibility(View first, View second, boolean isHidden) {
        fabAnimator.setFirstView(first, isHidden);
        toolAnimator.setSecondView(second, isHidden);
    }

    public void setSecondPairVisibility(View first, View second, boolean isHidden) {
        fabAnimator.setThirdView(first, isHidden);
        toolAnimator.setFourthView(second, isHidden);
    }

    public void setThirdPairVisibility(View first, View second, boolean isHidden) {
        fabAnimator.setFourthView(first, isHidden);
        toolAnimator.setThirdView(second, isHidden);
    }

    public void setFourthPairVisibility(View first, View second, boolean isHidden) {
        fabAnimator.setSecondView(first, isHidden);
        toolAnimator.setFirstView(second, isHidden);
    }

    public void setViewsWithMenu(View menuView, View first, View second) {
        toolAnimator.setMenuView(menuView);
        fabAnimator.setViews(first, second);
    }

    /**
     * Starts the floating-button open animation and the staggered tool animations in one call, so
     * both run together.
     */
    public void showAll() {
        showFab();
        showTools();
    }

    public void hideToolMenu() {
        toolAnimator.hideMenu();
    }

    public void showToolMenu() {
        toolAnimator.showMenu();
    }

    public void showToast() {
        fadeAnimator.showToast();
    }

    public void hidePrimary() {
        fadeAnimator.hidePrimary();
    }

    public void showPrimary() {
        fadeAnimator.showPrimary();
    }

    public void playButtonAnimation(View button) {
        buttonAnimator.playAnimation(button);
    }

    public void cancelPendingFade() {
        fadeAnimator.cancelPendingFade();
    }

    /**
     * Needed before showToast, showPrimary and hidePrimary, which use these views without null
     * checks.
     */
    public void setFadeViews(View primary, View secondary) {
        fadeAnimator.setViews(primary, secondary);
    }

    /**
     * In order, this stops the tool view animations and plays the floating-button close animation,
     * whose end reaches the callback's onSecondEnd. It then plays the menu scale-up animation.
     */
    public void clearAll() {
        toolAnimator.clearAnimations();
        hideFab();
        showToolMenu();
    }
}
