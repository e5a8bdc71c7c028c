/*
 * Wires the sort option dialog fragment to its inflated layout and later undoes that wiring. The
 * constructor looks up each view by id, assigns it to the fragment's fields, and attaches
 * debounced click listeners that call onClickDimm and onClickCancel. It keeps the two clicked
 * views so that unbind can later detach their listeners. unbind then clears the fragment's fields.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class GalleryRecentSortOptionDialogFragment_ViewBinding implements Unbinder {
  private GalleryRecentSortOptionDialogFragment target;

  private View dimmView;

  private View cancelView;

  public GalleryRecentSortOptionDialogFragment_ViewBinding(GalleryRecentSortOptionDialogFragment target, View source) {
    this.target = target;

    View view;
    // The dimm view does two jobs: it fills the dimmLayout field and it is also the view whose
    // clicks call onClickDimm.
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
    // cancelLayout is looked up only to receive the cancel click, so no fragment field is set from
    // it.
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
    GalleryRecentSortOptionDialogFragment target = this.target;
    // Nulling target on the first call means a second unbind throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.dynamicArea = null;

    // Listeners are removed so the cleared views no longer hold the binding's anonymous listeners,
    // which reference the fragment.
    dimmView.setOnClickListener(null);
    dimmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
