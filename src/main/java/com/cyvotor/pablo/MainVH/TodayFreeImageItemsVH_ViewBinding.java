/*
 * Looks up the title, description and list views in a row's layout and stores them in a
 * TodayFreeImageItemsVH's package-visible fields, then clears them again on unbind.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class TodayFreeImageItemsVH_ViewBinding implements Unbinder {
  private TodayFreeImageItemsVH target;

  public TodayFreeImageItemsVH_ViewBinding(TodayFreeImageItemsVH target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message raised when the view id is missing
    // or has another type.
    target.todayFreeTitle = Utils.findRequiredViewAsType(source, R.id.today_free_title, "field 'todayFreeTitle'", FontTextView.class);
    target.todayFreeDesc = Utils.findRequiredViewAsType(source, R.id.today_free_desc, "field 'todayFreeDesc'", FontTextView.class);
    target.pixelItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'pixelItemRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TodayFreeImageItemsVH target = this.target;
    // Unbinding is allowed once: the next line nulls the target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todayFreeTitle = null;
    target.todayFreeDesc = null;
    target.pixelItemRecyclerView = null;
  }
}
