/*
 * Butter Knife binding for TagsAreaViewHolder. It assigns the nested tag RecyclerView by id, and
 * unbind nulls it and drops the target.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class TagsAreaViewHolder_ViewBinding implements Unbinder {
  private TagsAreaViewHolder target;

  public TagsAreaViewHolder_ViewBinding(TagsAreaViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recentTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recentTagsRecyclerView, "field 'recentTagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagsAreaViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentTagsRecyclerView = null;
  }
}
