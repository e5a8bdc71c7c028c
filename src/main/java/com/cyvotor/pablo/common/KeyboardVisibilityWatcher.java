/*
 * Detects when the soft keyboard opens or closes by attaching an invisible window to the anchor
 * view's window and watching where that window's bottom edge lands on screen. The window is
 * zero-width, full-height and uses adjust-resize. Adding a listener rebuilds the overlay. If the
 * anchor has no window token yet, an attach-state listener waits and shows the overlay once the
 * anchor is attached. Each global layout of the overlay compares its bottom edge with the display
 * height, and every registered listener is told when the open state or the bottom position
 * changes. Removing the last listener removes the overlay window.
 */
package com.cyvotor.pablo.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

public class KeyboardVisibilityWatcher {
    /**
     * Replaced by each showOverlay call and set to null by hideOverlay; null means no overlay
     * window exists.
     */
    private WindowVisibilityView overlay;
    private View anchorView;
    /**
     * A set, so adding the same listener twice registers it once; removing the last entry tears
     * the overlay down.
     */
    private Set<KeyboardListener> keyboardListeners = new HashSet<>();
    /**
     * Together with lastBottom this is the last reported state; it survives overlay rebuilds, so
     * listeners hear only real changes.
     */
    private boolean keyboardOpen = false;
    private int lastBottom = 0;
    private final WindowManager windowManager;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int[] location = new int[2];
            overlay.getLocationOnScreen(location);
            int height = overlay.getHeight();
            if (height < 0) {
                return;
            }
            // Screen y of the overlay's bottom edge, which moves up as the window is resized for
            // the keyboard.
            int bottom = location[1] + height;

            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            // A margin of 5% of the display height tells a real keyboard apart from small insets.
            // With a 2000 px display the margin is 100: a bottom of 1200 gives 1300 <= 2000, so
            // open with a keyboard size of 800; a bottom of 1950 gives 2050 > 2000, so closed.
            int statusBarHeight = (int)(screenHeight * .05f);
            boolean isOpen = !(screenHeight < bottom + statusBarHeight);

            // Also fires while the keyboard stays open if its height changes, because any change
            // of bottom counts.
            if (keyboardOpen != isOpen || bottom != lastBottom) {
                keyboardOpen = isOpen;
                lastBottom = bottom;
                for (KeyboardListener keyboardListener : keyboardListeners) {
                    // The second argument is the overlay's bottom edge and the third is the screen
                    // space below it.
                    keyboardListener.onKeyboardVisibilityChanged(isOpen, bottom, screenHeight - bottom);
                }
            }
        }
    };
    /**
     * One-shot: it removes itself after the first attach or detach, so showOverlay can register it
     * again without piling up callbacks.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            showOverlay();
            v.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
        }
    };

    /**
     * Only stores the anchor and the window manager; nothing is shown until the first listener is
     * added.
     */
    public KeyboardVisibilityWatcher(View anchorView) {
        this.anchorView = anchorView;
        windowManager = (WindowManager)anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Each call, even for a listener that is already present, tears down and recreates the
     * overlay.
     */
    public void addKeyboardListener(KeyboardListener keyboardListener) {
        keyboardListeners.add(keyboardListener);
        showOverlay();
    }

    public void removeKeyboardListener(KeyboardListener keyboardListener) {
        keyboardListeners.remove(keyboardListener);
        if (keyboardListeners.size() == 0) {
            hideOverlay();
        }
    }

    // zero-width, full-height panel that resizes with the soft keyboard
    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                0,
                0,
                1000,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSPARENT
        );
        // The anchor's token makes the overlay a child of the anchor's window, and adjust-resize
        // lets the system shrink it above the keyboard, so its bottom tracks the keyboard's top.
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.token = windowToken;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        params.width = 0;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    private synchronized void showOverlay() {
        // Clearing first removes the old layout listener and window, so a repeated call never
        // registers twice; a fresh view is then always built.
        hideOverlay();
        if (overlay == null) {
            overlay = new WindowVisibilityView(anchorView.getContext());
        }
        
        // if the overlay has never been shown before, we need to add it to the window
        if (overlay.getParent() == null) {
            if (anchorView.getWindowToken() != null) {
                windowManager.addView(overlay, createLayoutParams(anchorView.getWindowToken()));
            }
            else {
                // not yet added to window, need to wait
                anchorView.removeOnAttachStateChangeListener(attachListener);
                anchorView.addOnAttachStateChangeListener(attachListener);
            }
        }
        // Registered even when the view was not added yet; callbacks start once the attach
        // listener's later call adds the window and it is laid out.
        overlay.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        overlay.setVisibilityListener(visibility -> refreshLayout(visibility));
    }

    private void refreshLayout(int visibility) {
        // Re-submitting the current params makes the window manager lay the overlay out again
        // after a window visibility change.
        windowManager.updateViewLayout(overlay, overlay.getLayoutParams());
    }

    private synchronized void hideOverlay() {
        if (overlay != null) {
            overlay.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            if (overlay.getParent() != null) {
                // The immediate variant detaches the window synchronously, before overlay is
                // dropped.
                windowManager.removeViewImmediate(overlay);
            }
            overlay = null;
        }
    }

    /**
     * Bare view whose only job is to forward window visibility changes to one listener.
     */
    private static class WindowVisibilityView extends View {

        private WindowVisibilityListener visibilityListener;

        public WindowVisibilityView(Context context) {
            super(context);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            if (visibilityListener != null) {
                visibilityListener.onWindowVisibilityChanged(visibility);
            }
        }

        public void setVisibilityListener(WindowVisibilityListener visibilityListener) {
            this.visibilityListener = visibilityListener;
        }

        public interface WindowVisibilityListener {
            void onWindowVisibilityChanged(int visibility);
        }
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean keyboardOpen, int top, int keyboardSize);
    }
}
