/*
 * Connects GalleryUserBlockDialogFragment's annotated fields and click methods to views in its
 * inflated layout, and undoes that on unbind. The constructor looks up each id with required
 * lookups, which throw if the view is missing or has the wrong type, and writes the target's
 * fields directly. unbind clears those fields and removes both listeners, so the fragment no
 * longer holds the views.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class GalleryUserBlockDialogFragment_ViewBinding implements Unbinder {
  private GalleryUserBlockDialogFragment target;

  /**
   * These are kept only so unbind can remove the listeners; cancelLayout has a click handler but
   * no field in the fragment.
   */
  private View dimmView;
  private View cancelView;

  public GalleryUserBlockDialogFragment_ViewBinding(final GalleryUserBlockDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmView = view;
    // DebouncingOnClickListener lets one click through and drops further clicks until the main
    // thread has moved on, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDimm();
      }
    });
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'reportLayout'", ConstraintLayout.class);
    target.blockOrUnblockView = Utils.findRequiredView(source, R.id.blockOrUnblockView, "field 'blockOrUnblockView'");
    target.blockOrUnblockText = Utils.findRequiredViewAsType(source, R.id.blockOrUnblockText, "field 'blockOrUnblockText'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.cancelLayout, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryUserBlockDialogFragment target = this.target;
    // A binding can be cleared only once: target is set to null first, so a repeated call is
    // detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.blockOrUnblockView = null;
    target.blockOrUnblockText = null;

    dimmView.setOnClickListener(null);
    dimmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
