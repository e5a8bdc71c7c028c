/*
 * Looks up the title view of a TitleInRecommendedImageItemsVH by id and stores it in the holder's
 * field, then clears it on unbind().
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class TitleInRecommendedImageItemsVH_ViewBinding implements Unbinder {
  private TitleInRecommendedImageItemsVH target;

  public TitleInRecommendedImageItemsVH_ViewBinding(TitleInRecommendedImageItemsVH target, View source) {
    this.target = target;

    // Fails unless the layout has a FontTextView with id title.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TitleInRecommendedImageItemsVH target = this.target;
    // Guards against a second unbind() once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
