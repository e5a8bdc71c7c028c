/*
 * Binds the fragment's recycler view from its inflated layout. The fragment keeps the returned
 * Unbinder and calls unbind in onDestroyView, which nulls the field so the destroyed view is no
 * longer referenced.
 */
package com.cyvotor.pablo.presentation.easydebug;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class EasyColorDebugFragment_ViewBinding implements Unbinder {
  private EasyColorDebugFragment target;

  public EasyColorDebugFragment_ViewBinding(EasyColorDebugFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EasyColorDebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
