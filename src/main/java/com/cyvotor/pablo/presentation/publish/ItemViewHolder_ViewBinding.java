/*
 * Finds each ItemViewHolder view in the source by id and assigns it to the matching field. The
 * ButterKnife Utils lookups throw when a required view is missing or has the wrong type. The field
 * createdDate comes from R.id.tv_nickname and mRank from R.id.rank. unbind nulls those same
 * fields, and it may run only once, because a second call finds target already null and throws.
 */
package com.cyvotor.pablo.presentation.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder target;

    /**
     * All eleven views are required, so a layout missing any of these ids fails here instead of
     * later inside ItemViewHolder.
     */
    public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
        this.target = target;

        target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
        target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
        target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
        target.settingTouchArea = Utils.findRequiredView(source, R.id.settingTouchArea, "field 'settingTouchArea'");
        target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
        target.createdDate = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'createdDate'", TextView.class);
        target.myLayout = Utils.findRequiredView(source, R.id.myLayout, "field 'myLayout'");
        target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
        target.heartTouchArea = Utils.findRequiredView(source, R.id.heartTouchArea, "field 'heartTouchArea'");
        target.bt_heart = Utils.findRequiredViewAsType(source, R.id.bt_heart, "field 'bt_heart'", ImageView.class);
        target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before the fields is what makes a repeated unbind throw.
        this.target = null;

        // Dropping these references stops the holder from keeping the view tree through its bound
        // fields.
        target.itemImageView = null;
        target.itemImageViewGif = null;
        target.bt_setting = null;
        target.settingTouchArea = null;
        target.mRank = null;
        target.createdDate = null;
        target.myLayout = null;
        target.tv_likes = null;
        target.heartTouchArea = null;
        target.bt_heart = null;
        target.gifBadge = null;
    }
}
