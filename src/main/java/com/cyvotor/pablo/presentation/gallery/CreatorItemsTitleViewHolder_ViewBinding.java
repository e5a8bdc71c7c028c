/*
 * Finds the title, dynamic area and sort option views by id and assigns them to the holder's
 * fields, then clears those fields on unbind. A binding can be unbound only once.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CreatorItemsTitleViewHolder_ViewBinding implements Unbinder {
  private CreatorItemsTitleViewHolder target;

  @UiThread
  public CreatorItemsTitleViewHolder_ViewBinding(CreatorItemsTitleViewHolder target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, if the id is missing from the view or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'title'", TextView.class);
    target.dynamicArea = Utils.findRequiredViewAsType(source, R.id.dynamicArea, "field 'dynamicArea'", LinearLayout.class);
    target.sortOptionView = Utils.findRequiredViewAsType(source, R.id.sortOptionView, "field 'sortOptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatorItemsTitleViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dynamicArea = null;
    target.sortOptionView = null;
  }
}
