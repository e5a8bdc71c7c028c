/*
 * Base holder for the pixelation list. The adapter calls bind on every binding, and this default
 * leaves the view unchanged.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.presentation.pixelation.item.ListItem;

class PixelationItemViewHolder extends RecyclerView.ViewHolder {

    public PixelationItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(com.bumptech.glide.RequestManager glide, ListItem item) {

    }
}
