/*
 * Assigns the popularCuratorsTitle TextView to the holder's title field and clears it on unbind.
 * The lookup throws if the view is missing or is not a TextView.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CuratorsTitleViewHolder_ViewBinding implements Unbinder {
  private CuratorsTitleViewHolder target;

  @UiThread
  public CuratorsTitleViewHolder_ViewBinding(CuratorsTitleViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.popularCuratorsTitle, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CuratorsTitleViewHolder target = this.target;
    // A repeated unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
