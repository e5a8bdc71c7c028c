/*
 * Variant of the color swatch that fills an oval with a top-left to bottom-right gradient between
 * two colors, while the stroke, text color, done icon and clicked item all follow the start color
 * alone.
 */
package com.cyvotor.pablo.component.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.IntValueHolder;

public class GradientViewHolder extends ColorViewHolder {

    GradientDrawable gradient = new GradientDrawable();
    int gradientColors[] = {
            Color.TRANSPARENT,
            Color.TRANSPARENT
    };

    public GradientViewHolder(View view, ItemClickCallback<IntValueHolder> listener) {
        super(view, listener);

        gradient.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradient.setShape(GradientDrawable.OVAL);
    }

    /**
     * Replaces colorView's background with this holder's own drawable, so the following cast
     * targets that gradient; the colors array is reused across binds and passed to setColors each
     * time.
     */
    public void bindGradient(IntValueHolder startColor, IntValueHolder endColor) {
        this.item = startColor;
        gradientColors[0] = startColor.getValue();
        gradientColors[1] = endColor.getValue();
        gradient.setColors(gradientColors);
        colorView.setBackground(gradient);

        ((GradientDrawable) colorView.getBackground()).setStroke(1, computeStrokeColor(startColor));

        int textColor = pickTextColor(startColor);
        numberView.setTextColor(textColor);
        if (textColor == Color.WHITE) {
            doneView.setImageResource(R.drawable.icon_color_done_white);
        } else {
            doneView.setImageResource(R.drawable.icon_color_done_black);
        }
    }
}
