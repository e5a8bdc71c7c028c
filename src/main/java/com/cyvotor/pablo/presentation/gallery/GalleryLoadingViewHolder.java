/*
 * View holder for the loading row of the gallery list. create inflates the given layout into a
 * holder, the constructor binds the progress animation view, and each bind restarts that
 * animation's frames.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.view.PixelAnimationImageView;

class GalleryLoadingViewHolder extends BaseGalleryViewHolder {
    @BindView(R.id.progressImage)
    PixelAnimationImageView progressImage;

    public static GalleryLoadingViewHolder create(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new GalleryLoadingViewHolder(view);
    }

    public GalleryLoadingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    @Override
    public void bind(com.bumptech.glide.RequestManager glideRequest, GalleryRow feedRow) {
        // Runs on every bind, so a recycled loading holder also has its frames restarted.
        progressImage.restartFrames();
    }
}
