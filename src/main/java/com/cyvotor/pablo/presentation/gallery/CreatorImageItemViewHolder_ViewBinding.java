/*
 * Finds the eleven views of a CreatorImageItemViewHolder in its item view and assigns them to the
 * holder's package-private fields; unbind later nulls all eleven and throws if it is called twice.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class CreatorImageItemViewHolder_ViewBinding implements Unbinder {
  private CreatorImageItemViewHolder target;

  public CreatorImageItemViewHolder_ViewBinding(CreatorImageItemViewHolder target, View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    // The view with id tv_nickname is bound to the createdDate field, so that view is the one that
    // shows the date.
    target.createdDate = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'createdDate'", TextView.class);
    target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.bt_heart = Utils.findRequiredViewAsType(source, R.id.bt_heart, "field 'bt_heart'", ImageView.class);
    // The two touch areas and myLayout are fetched as plain View with findRequiredView, so no type
    // check applies to them, unlike the typed lookups above.
    target.heartTouchArea = Utils.findRequiredView(source, R.id.heartTouchArea, "field 'heartTouchArea'");
    target.settingTouchArea = Utils.findRequiredView(source, R.id.settingTouchArea, "field 'settingTouchArea'");
    target.myLayout = Utils.findRequiredView(source, R.id.myLayout, "field 'myLayout'");
  }

  @Override
  public void unbind() {
    CreatorImageItemViewHolder target = this.target;
    // Because the target is nulled on the first call, a second unbind throws, and each binding is
    // released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.gifBadge = null;
    target.mRank = null;
    target.createdDate = null;
    target.bt_setting = null;
    target.tv_likes = null;
    target.bt_heart = null;
    target.heartTouchArea = null;
    target.settingTouchArea = null;
    target.myLayout = null;
  }
}
