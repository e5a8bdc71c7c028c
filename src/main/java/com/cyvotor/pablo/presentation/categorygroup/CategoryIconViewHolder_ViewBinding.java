/*
 * Looks up the holder's circle image and short-name text by id and assigns them to its fields.
 * findRequiredViewAsType fails if either view is missing or has another type. unbind nulls those
 * fields.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class CategoryIconViewHolder_ViewBinding implements Unbinder {
    private CategoryIconViewHolder target;

    public CategoryIconViewHolder_ViewBinding(CategoryIconViewHolder target, View source) {
        this.target = target;

        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImageView'", BitmapCircleImageView.class);
        target.shortNameView = Utils.findRequiredViewAsType(source, R.id.short_text, "field 'shortNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryIconViewHolder target = this.target;
        // target is cleared on the first unbind, so a second call reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bgImageView = null;
        target.shortNameView = null;
    }
}
