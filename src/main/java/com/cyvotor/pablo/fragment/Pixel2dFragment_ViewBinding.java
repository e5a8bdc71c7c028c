/*
 * Binds the counter layout and its text view for Pixel2dFragment on top of the PixelFragment
 * bindings; unbind clears these two before the base releases its own, and a second unbind throws.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class Pixel2dFragment_ViewBinding extends PixelFragment_ViewBinding {
  private Pixel2dFragment target;

  public Pixel2dFragment_ViewBinding(Pixel2dFragment target, View source) {
    super(target, source);

    this.target = target;

    target.layout_pixels = Utils.findRequiredView(source, R.id.layout_pixels, "field 'layout_pixels'");
    target.tv_pixels = Utils.findRequiredViewAsType(source, R.id.tv_pixels, "field 'tv_pixels'", TextView.class);
  }

  @Override
  public void unbind() {
    Pixel2dFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_pixels = null;
    target.tv_pixels = null;

    super.unbind();
  }
}
