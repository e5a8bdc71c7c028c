/*
 * Connects PixelItemViewHolder's view fields to the views of its inflated layout by id, stopping
 * with an error when a required view is absent or of the wrong type. unbind releases the
 * references.
 */
package com.cyvotor.pablo.presentation.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class PixelItemViewHolder_ViewBinding implements Unbinder {
  private PixelItemViewHolder target;

  /**
   * findRequiredViewAsType throws with the field name in its message when the id is not under
   * source or the view is not of the given class.
   */
  public PixelItemViewHolder_ViewBinding(PixelItemViewHolder target, View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
    target.mIvPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'mIvPay'", ImageView.class);
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
    target.rankBadge = Utils.findRequiredView(source, R.id.rankBadge, "field 'rankBadge'");
    target.rankView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rankView'", TextView.class);
  }

  @Override
  public void unbind() {
    PixelItemViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice; after a
    // successful unbind every bound field is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.mIvGif = null;
    target.mIvPay = null;
    target.mIvNew = null;
    target.rankBadge = null;
    target.rankView = null;
  }
}
