/*
 * Finds the holder's card, title, description and image views by id and assigns them to its
 * fields. findRequiredViewAsType fails if any of them is absent or has another type. unbind clears
 * all four fields and drops the target reference, so it works only once; a second call throws
 * IllegalStateException.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class CategoryIconWithBgViewHolder_ViewBinding implements Unbinder {
    private CategoryIconWithBgViewHolder target;

    public CategoryIconWithBgViewHolder_ViewBinding(CategoryIconWithBgViewHolder target, View source) {
        this.target = target;

        // Each id must exist in the view passed as source, which is the holder's inflated item
        // layout.
        target.categoryBox = Utils.findRequiredViewAsType(source, R.id.categoryBox, "field 'categoryBox'", RoundedConstraintLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", FontTextView.class);
        target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'categoryImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryIconWithBgViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.categoryBox = null;
        target.title = null;
        target.desc = null;
        target.categoryImageView = null;
    }
}
