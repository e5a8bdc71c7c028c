/*
 * Looks up each view of PopularImageItemViewHolder by id and writes it into the holder's
 * package-visible fields; ButterKnife.bind in the holder's constructor reaches this class. unbind
 * releases the holder and nulls those same fields.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class PopularImageItemViewHolder_ViewBinding implements Unbinder {
  private PopularImageItemViewHolder target;

  public PopularImageItemViewHolder_ViewBinding(PopularImageItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in the message, when
    // the id is absent or the view has the wrong type.
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickName'", TextView.class);
    target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.bt_heart = Utils.findRequiredViewAsType(source, R.id.bt_heart, "field 'bt_heart'", ImageView.class);
    // The touch areas and myLayout are used only as plain Views, so no cast is needed.
    target.heartTouchArea = Utils.findRequiredView(source, R.id.heartTouchArea, "field 'heartTouchArea'");
    target.settingTouchArea = Utils.findRequiredView(source, R.id.settingTouchArea, "field 'settingTouchArea'");
    target.nickNameTouchArea = Utils.findRequiredView(source, R.id.nickNameTouchArea, "field 'nickNameTouchArea'");
    target.myLayout = Utils.findRequiredView(source, R.id.myLayout, "field 'myLayout'");
  }

  @Override
  public void unbind() {
    PopularImageItemViewHolder target = this.target;
    // Clearing target first means a second unbind call fails here rather than nulling the fields
    // again.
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
