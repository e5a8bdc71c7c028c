/*
 * Finds the popular curators RecyclerView of a CuratorsAreaViewHolder by id and assigns it to the
 * holder's field, then nulls that field on unbind. The lookup throws, naming the field, if the
 * view is absent or of another type.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CuratorsAreaViewHolder_ViewBinding implements Unbinder {
  private CuratorsAreaViewHolder target;

  @UiThread
  public CuratorsAreaViewHolder_ViewBinding(CuratorsAreaViewHolder target, View source) {
    this.target = target;

    target.popularCuratorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.popularCuratorsRecyclerView, "field 'popularCuratorsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CuratorsAreaViewHolder target = this.target;
    // unbind works only once; a repeated call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularCuratorsRecyclerView = null;
  }
}
