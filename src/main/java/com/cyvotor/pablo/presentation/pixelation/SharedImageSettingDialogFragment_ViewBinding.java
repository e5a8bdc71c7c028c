/*
 * ButterKnife binding for SharedImageSettingDialogFragment. The constructor looks up each view by
 * id in the inflated layout, writes it into the matching fragment field and attaches click
 * handlers for the cancel and dim views; unbind reverses all of it. It keeps its own references to
 * the two clickable views so their listeners can still be removed after the fragment fields are
 * nulled.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SharedImageSettingDialogFragment_ViewBinding implements Unbinder {
  private SharedImageSettingDialogFragment target;

  private View cancelLayoutView;
  private View dimmLayoutView;

  @UiThread
  public SharedImageSettingDialogFragment_ViewBinding(final SharedImageSettingDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is of another type.
    target.reportLayout1 = Utils.findRequiredViewAsType(source, R.id.reportLayout1, "field 'reportLayout1'", LinearLayout.class);
    target.iv_report1 = Utils.findRequiredViewAsType(source, R.id.iv_report1, "field 'iv_report1'", ImageView.class);
    target.tv_report1 = Utils.findRequiredViewAsType(source, R.id.tv_report1, "field 'tv_report1'", TextView.class);
    target.reportLayout2 = Utils.findRequiredViewAsType(source, R.id.reportLayout2, "field 'reportLayout2'", LinearLayout.class);
    target.iv_report2 = Utils.findRequiredViewAsType(source, R.id.iv_report2, "field 'iv_report2'", ImageView.class);
    target.tv_report2 = Utils.findRequiredViewAsType(source, R.id.tv_report2, "field 'tv_report2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelLayout, "field 'cancelLayout' and method 'onClickSettingCancel'");
    target.cancelLayout = view;
    cancelLayoutView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until a message it
    // posts to the view runs, so a double tap calls onClickSettingCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = view;
    dimmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimm();
      }
    });
    // The reportLayout id is bound to the field settingBaseLayout.
    target.settingBaseLayout = Utils.findRequiredView(source, R.id.reportLayout, "field 'settingBaseLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedImageSettingDialogFragment target = this.target;
    // Because target is cleared right after this check, every later unbind call trips it and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportLayout1 = null;
    target.iv_report1 = null;
    target.tv_report1 = null;
    target.reportLayout2 = null;
    target.iv_report2 = null;
    target.tv_report2 = null;
    target.cancelLayout = null;
    target.dimmLayout = null;
    target.settingBaseLayout = null;

    // Removing the listeners drops their references to the fragment.
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
    dimmLayoutView.setOnClickListener(null);
    dimmLayoutView = null;
  }
}
