/*
 * A list row shown while a section is loading: the constructor binds its PixelAnimationImageView,
 * and each bind restarts that animation from its first frame, ignoring the bound data.
 */
package com.cyvotor.pablo.MainVH;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.BlankSectionViewData;
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class SectionBottomLoadingVH extends BaseItemVH<BlankSectionViewData> {
    @BindView(R.id.progressImage)
    PixelAnimationImageView progressImage;

    public SectionBottomLoadingVH(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflates whichever layout the caller passes, which must contain a PixelAnimationImageView
     * with id progressImage.
     */
    public static SectionBottomLoadingVH create(ViewGroup parent, int resId) {
        return new SectionBottomLoadingVH(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    @Override
    public void bind(BlankSectionViewData blankSectionViewData, int pos) {
        // Restarting on every bind makes a recycled loading row begin its animation afresh.
        progressImage.restartFrames();
    }
}
