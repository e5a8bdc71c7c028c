/*
 * Butter Knife binding for TaggedItemsTitleViewHolder. It looks up the title, the dynamic area and
 * the sort option label by id and assigns them to the holder, and unbind nulls all three.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class TaggedItemsTitleViewHolder_ViewBinding implements Unbinder {
  private TaggedItemsTitleViewHolder target;

  public TaggedItemsTitleViewHolder_ViewBinding(TaggedItemsTitleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has another type. The quoted text only names
    // the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'title'", TextView.class);
    target.dynamicArea = Utils.findRequiredViewAsType(source, R.id.dynamicArea, "field 'dynamicArea'", LinearLayout.class);
    target.sortOptionView = Utils.findRequiredViewAsType(source, R.id.sortOptionView, "field 'sortOptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaggedItemsTitleViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dynamicArea = null;
    target.sortOptionView = null;
  }
}
