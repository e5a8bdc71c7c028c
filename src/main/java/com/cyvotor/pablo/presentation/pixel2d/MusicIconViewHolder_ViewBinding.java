/*
 * Connects MusicIconViewHolder's @BindView fields to views in the item layout; ButterKnife.bind in
 * the holder's constructor creates it. Every lookup is required, so a layout missing any of the
 * seven ids throws IllegalStateException naming the field. unbind nulls the same seven fields and
 * the stored target, and a second call throws.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.SimpleCircleImageView;

public class MusicIconViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; while it is non-null, the bindings are still live.
     */
    private MusicIconViewHolder target;

    public MusicIconViewHolder_ViewBinding(MusicIconViewHolder musicIconViewHolder, View view) {
        this.target = musicIconViewHolder;
        // The AsType lookups also check the view's class and fail when the found view is not of
        // the expected type.
        musicIconViewHolder.musicImgUnSelected = Utils.findRequiredViewAsType(view, R.id.musicImgUnSelected, "field 'musicImgUnSelected'", BitmapCircleImageView.class);
        musicIconViewHolder.musicImgSelected = Utils.findRequiredView(view, R.id.musicImgSelected, "field 'musicImgSelected'");
        musicIconViewHolder.selectedCircleImage = Utils.findRequiredViewAsType(view, R.id.selectedCircleImage, "field 'selectedCircleImage'", SimpleCircleImageView.class);
        musicIconViewHolder.resumeIcon = Utils.findRequiredViewAsType(view, R.id.resumeIcon, "field 'resumeIcon'", ImageView.class);
        musicIconViewHolder.stopIcon = Utils.findRequiredViewAsType(view, R.id.stopIcon, "field 'stopIcon'", ImageView.class);
        musicIconViewHolder.gemArea = Utils.findRequiredView(view, R.id.gemArea, "field 'gemArea'");
        musicIconViewHolder.musicName = Utils.findRequiredViewAsType(view, R.id.musicName, "field 'musicName'", TextView.class);
    }

    @Override
    public void unbind() {
        MusicIconViewHolder musicIconViewHolder = this.target;
        if (musicIconViewHolder != null) {
            this.target = null;
            // Only view fields are cleared; currentItem and the click subject are left as they
            // were.
            musicIconViewHolder.musicImgUnSelected = null;
            musicIconViewHolder.musicImgSelected = null;
            musicIconViewHolder.selectedCircleImage = null;
            musicIconViewHolder.resumeIcon = null;
            musicIconViewHolder.stopIcon = null;
            musicIconViewHolder.gemArea = null;
            musicIconViewHolder.musicName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
