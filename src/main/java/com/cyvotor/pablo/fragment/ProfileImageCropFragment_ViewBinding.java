/*
 * Binds the fragment's cropImageView field to the ImageCropView with the same id in the given
 * view. unbind nulls that field, and a second unbind throws IllegalStateException because the
 * target is already cleared.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.imagecrop.view.ImageCropView;

public class ProfileImageCropFragment_ViewBinding implements Unbinder {
  private ProfileImageCropFragment target;

  public ProfileImageCropFragment_ViewBinding(ProfileImageCropFragment target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", ImageCropView.class);
  }

  @Override
  public void unbind() {
    ProfileImageCropFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
  }
}
