/*
 * Reapplies a view's own layout params so that edits to them take effect.
 */
package com.cyvotor.pablo.common;

import android.view.View;

public class ScreenScaler {
    public static void relayout(View realizedView) {
        realizedView.setLayoutParams(realizedView.getLayoutParams());
    }
}
