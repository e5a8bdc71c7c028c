/*
 * Binds ShareListFragment's views by id and wires the blank button's click to
 * onClickBlankButtonLayout through a debouncing listener. unbind nulls those fields and detaches
 * the listener, and it can run only once per binding.
 */
package com.cyvotor.pablo.presentation.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class ShareListFragment_ViewBinding implements Unbinder {
  private ShareListFragment target;

  private View blankButtonLayoutView;

  public ShareListFragment_ViewBinding(final ShareListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
    target.blankView = Utils.findRequiredView(source, R.id.blank, "field 'blankView'");
    view = Utils.findRequiredView(source, R.id.blank_button_layout, "method 'onClickBlankButtonLayout'");
    blankButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBlankButtonLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ShareListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.upperDivider = null;
    target.blankView = null;

    blankButtonLayoutView.setOnClickListener(null);
    blankButtonLayoutView = null;
  }
}
