/*
 * Binds PixelItemViewHolder's static image view, its animated gif view and its three badge views
 * by id, and clears them on unbind. Each lookup is required and type-checked, so a layout missing
 * an id or declaring a different view class fails while the binding is built.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class PixelItemViewHolder_ViewBinding implements Unbinder {
  private PixelItemViewHolder target;

  public PixelItemViewHolder_ViewBinding(PixelItemViewHolder target, View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.itemImageViewGif = Utils.findRequiredViewAsType(source, R.id.itemImageViewGif, "field 'itemImageViewGif'", PixelGifAnimationImageView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
    target.mIvPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'mIvPay'", ImageView.class);
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    PixelItemViewHolder target = this.target;
    // Only one unbind is allowed; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.itemImageViewGif = null;
    target.mIvGif = null;
    target.mIvPay = null;
    target.mIvNew = null;
  }
}
