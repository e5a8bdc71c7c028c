/*
 * Wires the report dialog fragment to its inflated layout and later undoes that wiring. The
 * constructor assigns the dim layer, the sheet and the four reason layouts to the fragment, and
 * attaches debounced clicks on the dim and cancel views that call onClickDimm and onClickCancel.
 * The four reason layouts get no listener here. unbind clears every field it set and detaches the
 * two listeners, and throws if it is called a second time.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class GalleryReportDialogFragment_ViewBinding implements Unbinder {
  private GalleryReportDialogFragment target;

  private View dimmView;

  private View cancelView;

  public GalleryReportDialogFragment_ViewBinding(GalleryReportDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimm();
      }
    });
    // The sheet is cast to ConstraintLayout, so the layout must declare baseLayout with that type.
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'reportLayout'", ConstraintLayout.class);
    // Reason layouts are bound as plain views; the fragment attaches its own throttled click
    // streams to them.
    target.layout1 = Utils.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout2 = Utils.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout3 = Utils.findRequiredView(source, R.id.layout3, "field 'layout3'");
    target.layout4 = Utils.findRequiredView(source, R.id.layout4, "field 'layout4'");
    // cancelLayout is looked up only for its click and is stored in no fragment field.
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
    GalleryReportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;

    // Removing the listeners lets the views drop the listeners that reference the fragment.
    dimmView.setOnClickListener(null);
    dimmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
