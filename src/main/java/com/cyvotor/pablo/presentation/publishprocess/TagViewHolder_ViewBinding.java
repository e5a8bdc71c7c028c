/*
 * Connects TagViewHolder's annotated fields to views in the rv_tag layout and clears them again on
 * unbind.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class TagViewHolder_ViewBinding implements Unbinder {
  private TagViewHolder target;

  public TagViewHolder_ViewBinding(TagViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing or has a different type, so
    // layout and fields must stay in step.
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ConstraintLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.bt_tag_del = Utils.findRequiredViewAsType(source, R.id.bt_tag_del, "field 'bt_tag_del'", ImageView.class);
  }

  @Override
  public void unbind() {
    TagViewHolder target = this.target;
    // Clearing a second time throws. Nulling target first marks the binding as cleared before the
    // fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLayout = null;
    target.tv_tag = null;
    target.bt_tag_del = null;
  }
}
