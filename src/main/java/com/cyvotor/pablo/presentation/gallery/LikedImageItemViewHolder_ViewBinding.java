/*
 * Assigns LikedImageItemViewHolder's annotated view fields from the item layout when the holder
 * calls ButterKnife.bind, and clears them again on unbind. Every lookup is a required one, so a
 * layout that lacks any of these ids, or holds a view of the wrong type, fails while the holder is
 * being constructed. No click listeners are set here, because the holder's taps come from its own
 * RxView streams.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class LikedImageItemViewHolder_ViewBinding implements Unbinder {
  private LikedImageItemViewHolder target;

  public LikedImageItemViewHolder_ViewBinding(LikedImageItemViewHolder target, View source) {
    this.target = target;

    // The typed lookups check each view's class against the field type before assigning it.
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickName'", TextView.class);
    target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.bt_heart = Utils.findRequiredViewAsType(source, R.id.bt_heart, "field 'bt_heart'", ImageView.class);
    // heartTouchArea, settingTouchArea and myLayout are plain Views, so no cast is needed.
    target.heartTouchArea = Utils.findRequiredView(source, R.id.heartTouchArea, "field 'heartTouchArea'");
    target.settingTouchArea = Utils.findRequiredView(source, R.id.settingTouchArea, "field 'settingTouchArea'");
    target.myLayout = Utils.findRequiredView(source, R.id.myLayout, "field 'myLayout'");
  }

  @Override
  public void unbind() {
    LikedImageItemViewHolder target = this.target;
    // Only one unbind is allowed: target is set to null first, so a repeated call is detected
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder no longer keeps views from the layout it was bound to.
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
    target.myLayout = null;
  }
}
