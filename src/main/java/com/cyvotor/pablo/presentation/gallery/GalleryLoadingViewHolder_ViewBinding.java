/*
 * Binds GalleryLoadingViewHolder's progressImage field to the progressImage view of its item
 * layout, requiring that view to be a PixelAnimationImageView. unbind clears the field, and a
 * second unbind throws because target is already null.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class GalleryLoadingViewHolder_ViewBinding implements Unbinder {
  private GalleryLoadingViewHolder target;

  public GalleryLoadingViewHolder_ViewBinding(GalleryLoadingViewHolder target, View source) {
    this.target = target;

    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressImage, "field 'progressImage'", PixelAnimationImageView.class);
  }

  @Override
  public void unbind() {
    GalleryLoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressImage = null;
  }
}
