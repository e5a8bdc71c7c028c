/*
 * Looks up the title text and the icon RecyclerView by id in the inflated row, checks their types
 * and stores them on the holder; unbind clears both.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PopularCategoryListVH_ViewBinding implements Unbinder {
  private PopularCategoryListVH target;

  public PopularCategoryListVH_ViewBinding(PopularCategoryListVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a bad layout
    // fails when the holder is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PopularCategoryListVH target = this.target;
    // Only the first unbind call clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
  }
}
