/*
 * ButterKnife binding that looks up the close icon and the click area in the inflated view and
 * stores them in the fragment. unbind clears both fields and the target reference.
 */
package com.cyvotor.pablo.presentation.review;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class ReviewDialogFragment_ViewBinding implements Unbinder {
  private ReviewDialogFragment target;

  public ReviewDialogFragment_ViewBinding(ReviewDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.clickDelegator = Utils.findRequiredView(source, R.id.click_delegatgor, "field 'clickDelegator'");
  }

  @Override
  public void unbind() {
    ReviewDialogFragment target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.clickDelegator = null;
  }
}
