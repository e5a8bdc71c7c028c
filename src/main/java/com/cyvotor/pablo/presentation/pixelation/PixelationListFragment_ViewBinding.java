/*
 * Binds PixelationListFragment's recycler view, upper divider and blank view by id, and routes
 * clicks on the blank button layout to onClickBlankButtonLayout through a debouncing listener.
 * unbind nulls those fields and detaches the listener; it may run once, and a second call throws
 * IllegalStateException.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PixelationListFragment_ViewBinding implements Unbinder {
  private PixelationListFragment target;

  /**
   * The blank button layout has no fragment field, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View viewBlankButton;

  public PixelationListFragment_ViewBinding(final PixelationListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
    target.blankView = Utils.findRequiredView(source, R.id.blank, "field 'blankView'");
    view = Utils.findRequiredView(source, R.id.blank_button_layout, "method 'onClickBlankButtonLayout'");
    viewBlankButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlankButtonLayout();
      }
    });
  }

  @Override
  public void unbind() {
    PixelationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.upperDivider = null;
    target.blankView = null;

    // Removing the listener releases the anonymous listener's hold on the fragment.
    viewBlankButton.setOnClickListener(null);
    viewBlankButton = null;
  }
}
