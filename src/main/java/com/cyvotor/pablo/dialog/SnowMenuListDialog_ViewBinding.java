/*
 * Wires a SnowMenuListDialog to its content view. It finds the root, dialog container, title,
 * cancel and list views and assigns them to the dialog's fields. A debounced click on the root
 * view calls onClickBackground. unbind nulls those fields and detaches the root listener, and may
 * run only once.
 */
package com.cyvotor.pablo.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SnowMenuListDialog_ViewBinding implements Unbinder {
  private SnowMenuListDialog target;

  private View rootClickView;

  public SnowMenuListDialog_ViewBinding(final SnowMenuListDialog target, View source) {
    this.target = target;

    View view;
    // The root view serves both as a field and as a click target, so a single lookup fills both;
    // the description names both for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClickBackground'");
    target.rootView = view;
    // Kept separately so unbind can still detach the listener after target.rootView is nulled.
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
    target.layoutDialog = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layoutDialog'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.recyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recycler_view_menu, "field 'recyclerViewMenu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SnowMenuListDialog target = this.target;
    // target is nulled before the fields, so a second unbind throws IllegalStateException. The
    // dialog's dismiss guards against this by clearing its unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.layoutDialog = null;
    target.txtTitle = null;
    target.txtCancel = null;
    target.recyclerViewMenu = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
