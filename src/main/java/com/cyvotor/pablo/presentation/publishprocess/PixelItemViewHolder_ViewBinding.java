/*
 * Finds the holder's two views in the inflated row and stores them in its fields; unbind clears
 * them again, and it can run only once.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PixelItemViewHolder_ViewBinding implements Unbinder {
  private PixelItemViewHolder target;

  /**
   * Both lookups are required, so a layout without either id fails here instead of leaving a null
   * field.
   */
  public PixelItemViewHolder_ViewBinding(PixelItemViewHolder target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mIvSelected = Utils.findRequiredView(source, R.id.layout_selected, "field 'mIvSelected'");
  }

  @Override
  public void unbind() {
    PixelItemViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mIvSelected = null;
  }
}
