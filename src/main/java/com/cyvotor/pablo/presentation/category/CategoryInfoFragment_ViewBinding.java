/*
 * Butter Knife binding for CategoryInfoFragment. It assigns its four fields from the inflated view
 * by ID and throws if any one is missing or has the wrong type. unbind nulls those fields, and a
 * second call throws. The icon view is not bound here; the fragment looks it up itself.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CategoryInfoFragment_ViewBinding implements Unbinder {
  private CategoryInfoFragment target;

  public CategoryInfoFragment_ViewBinding(CategoryInfoFragment target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'tvItemCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CategoryInfoFragment target = this.target;
    // The target is cleared on the first call, so calling unbind again fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivBackground = null;
    target.tvItemCount = null;
    target.tvTitle = null;
    target.layoutContent = null;
  }
}
