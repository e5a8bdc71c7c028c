/*
 * Assigns and later clears colorImageView for PaletteViewHolder, whose constructor creates this
 * object through ButterKnife.bind.
 */
package com.cyvotor.pablo.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PaletteViewHolder_ViewBinding implements Unbinder {
  private PaletteViewHolder target;

  public PaletteViewHolder_ViewBinding(PaletteViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no colorImage ImageView.
    target.colorImageView = Utils.findRequiredViewAsType(source, R.id.colorImage, "field 'colorImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaletteViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorImageView = null;
  }
}
