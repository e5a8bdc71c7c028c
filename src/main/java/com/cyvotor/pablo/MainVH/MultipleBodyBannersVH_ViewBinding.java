/*
 * Looks up the banner RecyclerView by id in the inflated row, checks its type and stores it on the
 * holder; unbind clears that field.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class MultipleBodyBannersVH_ViewBinding implements Unbinder {
  private MultipleBodyBannersVH target;

  public MultipleBodyBannersVH_ViewBinding(MultipleBodyBannersVH target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultipleBodyBannersVH target = this.target;
    // Calling unbind after it has already run throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
