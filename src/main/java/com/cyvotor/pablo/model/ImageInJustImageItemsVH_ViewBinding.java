/*
 * Connects the just-image holder's @BindView fields to views in its inflated layout and releases
 * them on unbind; ButterKnife.bind in the holder's constructor creates this object.
 */
package com.cyvotor.pablo.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class ImageInJustImageItemsVH_ViewBinding implements Unbinder {
  /**
   * Set until unbind, which uses null to detect a second call.
   */
  private ImageInJustImageItemsVH target;

  public ImageInJustImageItemsVH_ViewBinding(ImageInJustImageItemsVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.newBadgeView = Utils.findRequiredViewAsType(source, R.id.newBadge, "field 'newBadgeView'", ImageView.class);
    target.payBadgeView = Utils.findRequiredViewAsType(source, R.id.payBadge, "field 'payBadgeView'", ImageView.class);
    target.gifBadgeView = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'gifBadgeView'", ImageView.class);
    // The resource id spelled itemConatiner matches the holder's annotation.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.itemConatiner, "field 'itemContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ImageInJustImageItemsVH target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let the views be collected while the holder object lives on.
    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.newBadgeView = null;
    target.payBadgeView = null;
    target.gifBadgeView = null;
    target.itemContainer = null;
  }
}
