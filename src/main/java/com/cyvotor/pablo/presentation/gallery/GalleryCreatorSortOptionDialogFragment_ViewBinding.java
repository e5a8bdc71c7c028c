/*
 * Binds the sort option dialog's three layout views to its fields and routes taps on the dim
 * background and the cancel area to onClickDimm and onClickCancel. unbind later clears those
 * fields and removes both listeners.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class GalleryCreatorSortOptionDialogFragment_ViewBinding implements Unbinder {
  private GalleryCreatorSortOptionDialogFragment target;

  private View dimmView;

  private View cancelView;

  public GalleryCreatorSortOptionDialogFragment_ViewBinding(
      final GalleryCreatorSortOptionDialogFragment target, View source) {
    this.target = target;

    View view;
    // dimmLayout is both a field and a click target, so it is looked up once and cast separately.
    // dimmView keeps it for listener removal.
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimm();
      }
    });
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'reportLayout'", LinearLayout.class);
    target.dynamicArea = Utils.findRequiredViewAsType(source, R.id.dynamicArea, "field 'dynamicArea'", LinearLayout.class);
    // cancelLayout gets only a listener, so cancelView is the sole reference unbind can use to
    // clear it.
    view = Utils.findRequiredView(source, R.id.cancelLayout, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryCreatorSortOptionDialogFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.dynamicArea = null;

    dimmView.setOnClickListener(null);
    dimmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
