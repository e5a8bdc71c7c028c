/*
 * Common view holder type for gallery adapters; its bind takes a Glide request manager and a row,
 * and does nothing here.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

class BaseGalleryViewHolder extends RecyclerView.ViewHolder {
    public BaseGalleryViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(com.bumptech.glide.RequestManager glideManager,  GalleryRow item) {

    }
}
