/*
 * Butter Knife binding for TagIconViewHolder. The constructor finds three views by id in the item
 * view and stores them on the holder. unbind nulls those fields and drops the target, so a second
 * unbind fails.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class TagIconViewHolder_ViewBinding implements Unbinder {
  private TagIconViewHolder target;

  public TagIconViewHolder_ViewBinding(TagIconViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The quoted
    // field name only feeds that error message.
    target.tagImageView = Utils.findRequiredViewAsType(source, R.id.tagImageView, "field 'tagImageView'", RoundedCornerImageView.class);
    target.gradationView = Utils.findRequiredViewAsType(source, R.id.gradationView, "field 'gradationView'", RoundedCornerImageView.class);
    target.tagNameView = Utils.findRequiredViewAsType(source, R.id.tagNameView, "field 'tagNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    TagIconViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImageView = null;
    target.gradationView = null;
    target.tagNameView = null;
  }
}
