/*
 * Connects the inflated banner layout to CouponDialogFragment. It looks up the image and close
 * views, stores them in the fragment's fields and sends their clicks to onIvImageClick and
 * onCloseClick. unbind undoes all of this and may run only once.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CouponDialogFragment_ViewBinding implements Unbinder {
  private CouponDialogFragment target;

  private View viewIvImage;

  private View viewIvClose;

  public CouponDialogFragment_ViewBinding(final CouponDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and castView checks that the view is an
    // ImageView; the quoted text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onIvImageClick'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap leads to one
    // onIvImageClick, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onCloseClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CouponDialogFragment target = this.target;
    // The target is cleared first, so a second call hits this check and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mIvClose = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
