/*
 * Binds GalleryMyItemMoreDialogFragment's dimmLayout, reportLayout, makePrivate and tagInput
 * fields to views found by id in its layout. It also sends debounced clicks on the dim layout to
 * onClickDimm and on cancelLayout to onClickCancel. unbind nulls the four fields and removes both
 * listeners, and it may run only once.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class GalleryMyItemMoreDialogFragment_ViewBinding implements Unbinder {
  private GalleryMyItemMoreDialogFragment target;

  private View dimmLayoutView;

  private View cancelLayoutView;

  public GalleryMyItemMoreDialogFragment_ViewBinding(final GalleryMyItemMoreDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    // The dim view is both a field and a click source, so it is found once and then cast to
    // LinearLayout, failing if it is another type.
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDimm();
      }
    });
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'reportLayout'", ConstraintLayout.class);
    target.makePrivate = Utils.findRequiredView(source, R.id.makePrivate, "field 'makePrivate'");
    target.tagInput = Utils.findRequiredView(source, R.id.tagInput, "field 'tagInput'");
    // cancelLayout has no field on the fragment; the view is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.cancelLayout, "method 'onClickCancel'");
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryMyItemMoreDialogFragment target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.makePrivate = null;
    target.tagInput = null;

    dimmLayoutView.setOnClickListener(null);
    dimmLayoutView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
  }
}
