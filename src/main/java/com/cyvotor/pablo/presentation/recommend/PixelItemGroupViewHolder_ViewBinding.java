/*
 * Binds PixelItemGroupViewHolder's single grid view by id and nulls it on unbind. The lookup fails
 * while the binding is built if the layout lacks that id.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PixelItemGroupViewHolder_ViewBinding implements Unbinder {
  private PixelItemGroupViewHolder target;

  public PixelItemGroupViewHolder_ViewBinding(PixelItemGroupViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PixelItemGroupViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
