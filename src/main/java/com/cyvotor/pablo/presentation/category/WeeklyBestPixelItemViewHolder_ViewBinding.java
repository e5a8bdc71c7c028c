/*
 * Connects the holder's view fields to views in its item layout. The constructor looks up each
 * view by id, and unbind sets the fields back to null. findRequiredView and findRequiredViewAsType
 * throw when an id is missing or has another type, so the layout must contain every one of these
 * ids.
 */
package com.cyvotor.pablo.presentation.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class WeeklyBestPixelItemViewHolder_ViewBinding implements Unbinder {
  private WeeklyBestPixelItemViewHolder target;

  public WeeklyBestPixelItemViewHolder_ViewBinding(WeeklyBestPixelItemViewHolder target,
      View source) {
    // Keeping target lets unbind clear the same holder later.
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.gifBadge, "field 'mIvGif'", ImageView.class);
    target.mNewBadge = Utils.findRequiredViewAsType(source, R.id.newBadge, "field 'mNewBadge'", ImageView.class);
    target.rankBadge = Utils.findRequiredView(source, R.id.rankBadge, "field 'rankBadge'");
    target.rankView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rankView'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyBestPixelItemViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.mIvGif = null;
    target.mNewBadge = null;
    target.rankBadge = null;
    target.rankView = null;
  }
}
