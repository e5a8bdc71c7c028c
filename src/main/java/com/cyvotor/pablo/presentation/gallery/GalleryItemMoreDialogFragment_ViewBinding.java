/*
 * Connects the dialog fragment's fields and click handlers to its inflated layout. The constructor
 * looks up each view by id, throwing with a message naming the field or method when one is
 * missing, assigns the fields, and attaches debouncing listeners to the dim and cancel views.
 * unbind reverses this: it nulls the fields, removes both listeners and works only once.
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

public class GalleryItemMoreDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is also how a second unbind is detected.
   */
  private GalleryItemMoreDialogFragment target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View dimmLayoutView;

  private View cancelLayoutView;

  public GalleryItemMoreDialogFragment_ViewBinding(final GalleryItemMoreDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view produces an
    // error pointing at both uses.
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable runs on the
    // main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimm();
      }
    });
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'reportLayout'", ConstraintLayout.class);
    target.moreImages = Utils.findRequiredView(source, R.id.moreImages, "field 'moreImages'");
    target.moreImagesOfCreator = Utils.findRequiredViewAsType(source, R.id.moreImagesOfCreator, "field 'moreImagesOfCreator'", FontTextView.class);
    target.report = Utils.findRequiredView(source, R.id.report, "field 'report'");
    // cancelLayout has a click method but no field, so only the view reference for unbind is kept.
    view = Utils.findRequiredView(source, R.id.cancelLayout, "method 'onClickCancel'");
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryItemMoreDialogFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.moreImages = null;
    target.moreImagesOfCreator = null;
    target.report = null;

    // Removing the listeners stops taps after unbind from calling into the fragment.
    dimmLayoutView.setOnClickListener(null);
    dimmLayoutView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
  }
}
