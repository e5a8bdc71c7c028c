/*
 * Connects PromotionInputActivity's annotated fields and its back-button handler to the inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id and fails if one is
 * absent. Back-button clicks go through a debouncing listener to exit(). unbind() clears the
 * fields and the listener, and it can run only once.
 */
package com.cyvotor.pablo.presentation.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PromotionInputActivity_ViewBinding implements Unbinder {
  private PromotionInputActivity target;

  private View backBtnView;

  public PromotionInputActivity_ViewBinding(final PromotionInputActivity target, View source) {
    this.target = target;

    View view;
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.exampleText = Utils.findRequiredViewAsType(source, R.id.exampleText, "field 'exampleText'", TextView.class);
    target.couponNumInputBox = Utils.findRequiredViewAsType(source, R.id.couponInput, "field 'couponNumInputBox'", EditText.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register, "field 'registerBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'exit'");
    backBtnView = view;
    // The debouncing listener ignores further taps until the current click has been handled, so a
    // double tap doesn't run exit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionInputActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.exampleText = null;
    target.couponNumInputBox = null;
    target.registerBtn = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
