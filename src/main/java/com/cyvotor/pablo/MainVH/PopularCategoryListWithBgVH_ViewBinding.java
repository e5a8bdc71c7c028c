/*
 * Looks up the views of a PopularCategoryListWithBgVH by id and stores them in its fields, then
 * clears them again on unbind(). ButterKnife.bind(this, itemView) in the holder's constructor
 * creates this binder.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PopularCategoryListWithBgVH_ViewBinding implements Unbinder {
  private PopularCategoryListWithBgVH target;

  public PopularCategoryListWithBgVH_ViewBinding(PopularCategoryListWithBgVH target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is missing from the row or the view has
    // another type, so a layout change surfaces at construction.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PopularCategoryListWithBgVH target = this.target;
    // A second unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder outlive its views without keeping them.
    target.title = null;
    target.recyclerView = null;
  }
}
