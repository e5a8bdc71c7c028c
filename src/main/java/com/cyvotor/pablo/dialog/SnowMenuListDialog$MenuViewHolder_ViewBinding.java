/*
 * Wires a MenuViewHolder to its row layout: finds the text and two spacer views, and sends
 * debounced clicks on the content layout to onClickLayoutContent. unbind clears those references
 * and detaches the click listener. It may run only once.
 */
package com.cyvotor.pablo.dialog;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SnowMenuListDialog$MenuViewHolder_ViewBinding implements Unbinder {
  private SnowMenuListDialog.MenuViewHolder target;

  private View contentClickView;

  public SnowMenuListDialog$MenuViewHolder_ViewBinding(final SnowMenuListDialog.MenuViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.txtMenu = Utils.findRequiredViewAsType(source, R.id.txt_menu, "field 'txtMenu'", TextView.class);
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.space_top, "field 'spaceTop'", Space.class);
    target.spaceBottom = Utils.findRequiredViewAsType(source, R.id.space_bottom, "field 'spaceBottom'", Space.class);
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'onClickLayoutContent'");
    // Kept so unbind can detach the click listener it sets below.
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutContent();
      }
    });
  }

  @Override
  public void unbind() {
    SnowMenuListDialog.MenuViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMenu = null;
    target.spaceTop = null;
    target.spaceBottom = null;

    contentClickView.setOnClickListener(null);
    contentClickView = null;
  }
}
