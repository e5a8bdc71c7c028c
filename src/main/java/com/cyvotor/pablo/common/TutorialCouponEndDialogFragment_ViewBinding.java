/*
 * Binds the fragment's view fields and click handlers from an inflated view and undoes both in
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the fragment. The close button and the premium area get debouncing listeners that
 * call onClickClose and onClickSubscribe. Both clickable views are kept so unbind can detach their
 * listeners.
 */
package com.cyvotor.pablo.common;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;

public class TutorialCouponEndDialogFragment_ViewBinding implements Unbinder {
  private TutorialCouponEndDialogFragment target;

  private View viewPremiumLayout;

  private View viewCloseBtn;

  public TutorialCouponEndDialogFragment_ViewBinding(final TutorialCouponEndDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_premium = Utils.findRequiredViewAsType(source, R.id.premium_tv, "field 'tv_premium'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // One lookup serves both the mIvClose field and the click target, and the view is then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'mIvClose' and method 'onClickClose'");
    target.mIvClose = Utils.castView(view, R.id.closeBtn, "field 'mIvClose'", TextView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.premium_layout, "field 'premium_layout' and method 'onClickSubscribe'");
    target.premium_layout = Utils.castView(view, R.id.premium_layout, "field 'premium_layout'", RoundedFrameLayout.class);
    viewPremiumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubscribe();
      }
    });
    target.area_main = Utils.findRequiredViewAsType(source, R.id.area_main, "field 'area_main'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TutorialCouponEndDialogFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_premium = null;
    target.tv_price = null;
    target.mIvClose = null;
    target.premium_layout = null;
    target.area_main = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewPremiumLayout.setOnClickListener(null);
    viewPremiumLayout = null;
  }
}
