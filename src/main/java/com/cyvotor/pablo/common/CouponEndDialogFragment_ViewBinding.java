/*
 * Binds the coupon dialog's views and click handlers for ButterKnife.bind, which constructs this
 * Unbinder with the fragment and its inflated root. The constructor assigns every bound field by
 * id and attaches debounced listeners for the close button, the yearly offer and the monthly
 * offer. It keeps those three views so unbind can detach them. unbind nulls the fields and
 * listeners once; a second call throws.
 */
package com.cyvotor.pablo.common;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;

public class CouponEndDialogFragment_ViewBinding implements Unbinder {

  /**
   * Non-null until unbind; setting it to null is what makes a second unbind fail.
   */
  private CouponEndDialogFragment target;

  private View closeButtonView;
  private View premiumLayoutView;
  private View monthSubscribeView;

  public CouponEndDialogFragment_ViewBinding(final CouponEndDialogFragment target, View source) {
    this.target = target;

    // Utils throws IllegalStateException with the quoted description when an id is missing from
    // the layout or the view has the wrong type.
    target.tv_premium_year = Utils.findRequiredViewAsType(source, R.id.premium_tv, "field 'tv_premium_year'", TextView.class);
    target.tv_price_year = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price_year'", TextView.class);
    target.tv_premium_month = Utils.findRequiredViewAsType(source, R.id.premium_tv1, "field 'tv_premium_month'", TextView.class);
    target.tv_price_month = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price_month'", TextView.class);

    View btn = Utils.findRequiredView(source, R.id.closeBtn, "field 'mIvClose' and method 'onCloseClick'");
    target.mIvClose = btn;
    closeButtonView = btn;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted after the first
    // click has run, so a quick double tap calls the handler once.
    btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });

    btn = Utils.findRequiredView(source, R.id.premium_layout, "field 'premium_layout' and method 'onClickSubscribe'");
    target.premium_layout = Utils.castView(btn, R.id.premium_layout, "field 'premium_layout'", RoundedFrameLayout.class);
    premiumLayoutView = btn;
    btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubscribe();
      }
    });

    target.area_main = Utils.findRequiredViewAsType(source, R.id.area_main, "field 'area_main'", ConstraintLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.pixelAnimationImageView = Utils.findRequiredViewAsType(source, R.id.pixel_animation_view, "field 'pixelAnimationImageView'", PixelImageView.class);

    // premium_layout1 has no field on the fragment; this view is kept only so unbind can clear its
    // listener.
    btn = Utils.findRequiredView(source, R.id.premium_layout1, "method 'onClickMonthSubscribe'");
    monthSubscribeView = btn;
    btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonthSubscribe();
      }
    });
  }

  @Override
  public void unbind() {
    CouponEndDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_premium_year = null;
    target.tv_price_year = null;
    target.tv_premium_month = null;
    target.tv_price_month = null;
    target.mIvClose = null;
    target.premium_layout = null;
    target.area_main = null;
    target.tv_message = null;
    target.pixelAnimationImageView = null;

    // Listeners are removed so the views no longer hold the fragment through them.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    premiumLayoutView.setOnClickListener(null);
    premiumLayoutView = null;
    monthSubscribeView.setOnClickListener(null);
    monthSubscribeView = null;
  }
}
