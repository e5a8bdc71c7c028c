/*
 * Looks up the five required child views of a PixelItemViewHolder's root by id and assigns them to
 * the holder's fields. A missing view or one of the wrong type fails with the field's name. unbind
 * nulls those fields and forgets the target, so it can succeed only once.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class PixelItemViewHolder_ViewBinding implements Unbinder {
    private PixelItemViewHolder target;

    public PixelItemViewHolder_ViewBinding(PixelItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent from source or the view has a different class.
        target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
        target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
        target.mIvGif = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'mIvGif'", ImageView.class);
        target.mPayBadge = Utils.findRequiredViewAsType(source, R.id.payBadge, "field 'mPayBadge'", ImageView.class);
        target.mNewBadge = Utils.findRequiredViewAsType(source, R.id.newBadge, "field 'mNewBadge'", ImageView.class);
    }

    @Override
    public void unbind() {
        PixelItemViewHolder target = this.target;
        // A second unbind finds the target already null and throws, which exposes double cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemImageView = null;
        target.itemImageViewGif = null;
        target.mIvGif = null;
        target.mPayBadge = null;
        target.mNewBadge = null;
    }
}
