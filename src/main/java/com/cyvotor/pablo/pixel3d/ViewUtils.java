/*
 * Small view helpers for visibility and for the background color of image views.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

public class ViewUtils {

    public static void setVisible(View view, boolean visible) {
        // Hidden views use INVISIBLE, so they keep their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setBackgroundColor(ImageView imageView, int color) {
        // The cast fails unless the background is a GradientDrawable.
        GradientDrawable background = (GradientDrawable) imageView.getBackground();
        background.setColor(color);
    }


}
