/*
 * Looks up the title, description and list views in a row's layout and stores them in a
 * WeeklyBestItemsVH's package-visible fields, then clears them again on unbind.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class WeeklyBestItemsVH_ViewBinding implements Unbinder {
  private WeeklyBestItemsVH target;

  public WeeklyBestItemsVH_ViewBinding(WeeklyBestItemsVH target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message raised when the view id is missing
    // or has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.weekly_best_100_title, "field 'titleView'", FontTextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.weekly_best_100_desc, "field 'descView'", FontTextView.class);
    target.weeklyBestRV = Utils.findRequiredViewAsType(source, R.id.weeklyBestRV, "field 'weeklyBestRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeeklyBestItemsVH target = this.target;
    // Unbinding is allowed once: the next line nulls the target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.weeklyBestRV = null;
  }
}
