/*
 * Butter Knife binding for PixelItemViewHolder: the constructor looks up the four views in the
 * inflated item layout by id and stores them in the holder's fields, and unbind() clears them.
 */
package com.cyvotor.pablo.presentation.store;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class PixelItemViewHolder_ViewBinding implements Unbinder {
    private PixelItemViewHolder target;

    public PixelItemViewHolder_ViewBinding(PixelItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type.
        target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
        target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
        target.mLayoutCover = Utils.findRequiredViewAsType(source, R.id.layout_cover, "field 'mLayoutCover'", RoundedConstraintLayout.class);
        target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
    }

    @Override
    public void unbind() {
        PixelItemViewHolder target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemImageView = null;
        target.itemImageViewGif = null;
        target.mLayoutCover = null;
        target.mIvGif = null;
    }
}
