/*
 * Binds the holder's single RecyclerView field from the inflated row by id, throwing if the view
 * is absent or of another type; unbind nulls the field and rejects a second call.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CollectionHorizontalListVH_ViewBinding implements Unbinder {
  private CollectionHorizontalListVH target;

  public CollectionHorizontalListVH_ViewBinding(CollectionHorizontalListVH target, View source) {
    this.target = target;

    target.collectionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'collectionsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionHorizontalListVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionsRecyclerView = null;
  }
}
