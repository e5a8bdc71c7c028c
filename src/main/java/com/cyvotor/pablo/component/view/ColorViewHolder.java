/*
 * Binds one color swatch in a list row: bind fills the swatch with the item's color, outlines it
 * with a 1-pixel stroke derived from that color, and picks black or white for the number text and
 * done icon by luminance. The holder keeps the last bound item so the row click can report it, and
 * the two color helpers are protected so subclasses reuse them.
 */
package com.cyvotor.pablo.component.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.IntValueHolder;

public class ColorViewHolder extends RecyclerView.ViewHolder {

    protected NumberingTextView numberView;
    protected ImageView colorView;
    protected ImageView selectView;

    protected ImageView doneView;
    protected IntValueHolder item;
    protected ItemClickCallback<IntValueHolder> listener;

    // Blend parameters
    private int redFactor = 0;
    private int greenFactor = 0;
    private int blueFactor = 0;
    /**
     * alphaLevel is read only in the alpha branch taken when 255 < splitPoint; with splitPoint at
     * 127 the other branch applies and the stroke alpha is 255.
     */
    private int alphaLevel = 25;
    private int splitPoint = 127;

    public ColorViewHolder(View view, ItemClickCallback<IntValueHolder> listener) {
        super(view);
        this.listener = listener;

        // The click handler reads the item field when the click happens, so it reports whatever
        // bind last stored; a click before any bind passes null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        numberView = view.findViewById(R.id.textView);
        colorView = view.findViewById(R.id.imageView);
        selectView = view.findViewById(R.id.selectImageView);
        doneView = view.findViewById(R.id.finishImageView);
    }

    public TextView getNumberView() {
        return numberView;
    }

    /**
     * Expects colorView's background to be a GradientDrawable, or the casts throw. The done icon
     * variant matches the text color so both stay readable on the swatch.
     */
    public void bind(IntValueHolder item) {
        this.item = item;

        ((GradientDrawable) colorView.getBackground()).setColor(item.getValue());
        ((GradientDrawable) colorView.getBackground()).setStroke(1, computeStrokeColor(item));

        int textColor = pickTextColor(item);
        numberView.setTextColor(textColor);
        if (textColor == Color.WHITE) {
            doneView.setImageResource(R.drawable.icon_color_done_white);
        } else {
            doneView.setImageResource(R.drawable.icon_color_done_black);
        }
    }

    public void hideSelectIcon() {
        selectView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the number text rather than hiding it, so hideDoneIcon alone does not bring the
     * number back; getNumberView exposes the view for setting it again.
     */
    public void showDoneState() {
        numberView.setText("");
        doneView.setVisibility(View.VISIBLE);
    }

    public void hideDoneIcon() {
        doneView.setVisibility(View.INVISIBLE);
    }

    public void showSelectIcon() {
        if (selectView != null) {
            selectView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The weights sum to 1, so luminance runs from 0 to 1, and alpha is ignored. Example: yellow
     * 0xFFFFFF00 gives 0.241 + 0.691 = 0.932, above 0.8, so black; pure green gives 0.691, so
     * white.
     */
    protected int pickTextColor(IntValueHolder item) {

        int color = item.getValue();

        float r = ((color >> 16) & 0xff) / 255f;
        float g = ((color >> 8) & 0xff) / 255f;
        float b = ((color >> 0) & 0xff) / 255f;
        float luminance = r * 0.241f + g * 0.691f + b * 0.068f;

        if (luminance > 0.8f) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }

    protected int computeStrokeColor(IntValueHolder item) {
        int blendColor = item.getValue();

        int destinationRedValue = (int) (((blendColor >> 16) & 0xFF) * 0.97f + 0);
        int destinationGreenValue = (int) (((blendColor >> 8) & 0xFF) * 0.97f + 0);
        int destinationBlueValue = (int) (((blendColor >> 0) & 0xFF) * 0.97f + 0);

        // Each channel: multiply below splitPoint, screen above it; alpha starts fully opaque.
        int destinationAlphaValue = 255 < splitPoint
                ? 255 * 2 * alphaLevel / 255
                : Math.max(0, 255 - (255 - 255) * 2 * (255 - alphaLevel) / 255);

        // Each channel is first scaled to 97% and truncated. With the factor at 0, a channel under
        // 127 becomes 0 and one at or above becomes 2v - 255 (floored at 0): 200 scales to 194,
        // then 255 - 61*2*255/255 = 255 - 122 = 133. Green and blue follow the same rule.
        if (destinationRedValue < splitPoint) {
            destinationRedValue = destinationRedValue * 2 * redFactor / 255;
        } else {
            destinationRedValue = Math.max(0, 255 - (255 - destinationRedValue) * 2 * (255 - redFactor) / 255);
        }

        if (destinationGreenValue < splitPoint) {
            destinationGreenValue = destinationGreenValue * 2 * greenFactor / 255;
        } else {
            destinationGreenValue = Math.max(0, 255 - (255 - destinationGreenValue) * 2 * (255 - greenFactor) / 255);
        }

        if (destinationBlueValue < splitPoint) {
            destinationBlueValue = destinationBlueValue * 2 * blueFactor / 255;
        } else {
            destinationBlueValue = Math.max(0, 255 - (255 - destinationBlueValue) * 2 * (255 - blueFactor) / 255);
        }

        return ((destinationAlphaValue & 0xff) << 24) |  // Alpha Component
                ((destinationRedValue & 0xff) << 16) |  // Red Component
                ((destinationGreenValue & 0xff) << 8) |  // Green Component
                (destinationBlueValue & 0xff);   //Blue Component
    }


}
