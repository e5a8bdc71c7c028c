/*
 * Binds and unbinds the crop view of CropFragment: the constructor looks it up in the given root
 * and assigns it to the fragment field, and unbind sets that field to null.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.imagecrop.view.ImageCropView;

public class CropFragment_ViewBinding implements Unbinder {
  private CropFragment target;

  public CropFragment_ViewBinding(CropFragment target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", ImageCropView.class);
  }

  @Override
  public void unbind() {
    CropFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
  }
}
