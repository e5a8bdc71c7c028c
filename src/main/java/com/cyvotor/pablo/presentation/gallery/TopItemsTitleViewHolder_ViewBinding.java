/*
 * Butter Knife binding for TopItemsTitleViewHolder. It assigns the title and the dynamic area by
 * id, and unbind nulls both and drops the target.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class TopItemsTitleViewHolder_ViewBinding implements Unbinder {
  private TopItemsTitleViewHolder target;

  public TopItemsTitleViewHolder_ViewBinding(TopItemsTitleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'title'", TextView.class);
    target.dynamicArea = Utils.findRequiredViewAsType(source, R.id.dynamicArea, "field 'dynamicArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopItemsTitleViewHolder target = this.target;
    // The target is cleared on the first unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dynamicArea = null;
  }
}
