/*
 * Looks up each ItemViewHolder view by id in the source view and assigns it to the matching holder
 * field, then clears those fields again on unbind. The lookups are required: a missing id or a
 * view of another type throws, with the field named in the message.
 */
package com.cyvotor.pablo.presentation.pixelation;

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
   * Runs during ButterKnife.bind in the holder's constructor, before any of these fields is read.
   */
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.editBadge = Utils.findRequiredViewAsType(source, R.id.editBadge, "field 'editBadge'", ImageView.class);
    target.bt_setting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'bt_setting'", ImageView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.percentageBadge, "field 'tvPercentage'", TextView.class);
    target.gifBadge = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadge'", ImageView.class);
  }

  /**
   * Works only once: target is set to null first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.editBadge = null;
    target.bt_setting = null;
    target.tvPercentage = null;
    target.gifBadge = null;
  }
}
