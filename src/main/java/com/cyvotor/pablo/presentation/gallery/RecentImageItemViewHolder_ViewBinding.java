/*
 * Connects RecentImageItemViewHolder's view fields to views in the inflated item layout, the way
 * ButterKnife bindings do. The constructor looks up each required view by id in the source view
 * and assigns it to the holder. unbind() later sets each of those fields to null.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class RecentImageItemViewHolder_ViewBinding implements Unbinder {
    private RecentImageItemViewHolder target;

    /**
     * Each lookup fails if the id is missing from the layout or has an unexpected type; the field
     * name in the message identifies which binding failed.
     */
    public RecentImageItemViewHolder_ViewBinding(RecentImageItemViewHolder target, View source) {
        this.target = target;
        target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'",
                ImageView.class);
        target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'",
                PixelGifAnimationImageView.class);
        target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
        target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickName'", TextView.class);
        target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
        target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
        target.bt_heart = Utils.findRequiredViewAsType(source, R.id.bt_heart, "field 'bt_heart'", ImageView.class);
        target.heartTouchArea = Utils.findRequiredView(source, R.id.heartTouchArea, "field 'heartTouchArea'");
        target.settingTouchArea = Utils.findRequiredView(source, R.id.settingTouchArea, "field 'settingTouchArea'");
        target.nickNameTouchArea = Utils.findRequiredView(source, R.id.nickNameTouchArea, "field 'nickNameTouchArea'");

        target.myLayout = Utils.findRequiredView(source, R.id.myLayout, "field 'myLayout'");
    }

    @Override
    public void unbind() {
        RecentImageItemViewHolder target = this.target;
        // unbind can run only once: target is nulled first, so a second call throws instead of
        // touching a detached holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.itemImageView = null;
        target.itemImageViewGif = null;
        target.gifBadge = null;
        target.mRank = null;
        target.mNickName = null;
        target.bt_setting = null;
        target.tv_likes = null;
        target.bt_heart = null;

        target.heartTouchArea = null;
        target.settingTouchArea = null;
        target.nickNameTouchArea = null;
        target.myLayout = null;
    }
}
