/*
 * Wires a music dialog fragment to its layout. The constructor looks up views in the given root,
 * stores them in the fragment's fields and attaches click listeners that call the fragment's
 * handlers. unbind clears those fields and listeners again. The constructor needs a root that
 * already holds these ids, and unbind may run only once for each binding.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class MusicPlayDialogFragment_ViewBinding implements Unbinder {
  private MusicPlayDialogFragment target;

  /**
   * This field and the two below keep the clicked views so that unbind can remove their listeners
   * later.
   */
  private View dimmLayoutView;

  private View baseLayoutView;

  private View xBtnAreaView;

  public MusicPlayDialogFragment_ViewBinding(final MusicPlayDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, quoting this description in its
    // message. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
    target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    dimmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDimm();
      }
    });
    // The view with id baseLayout is stored in the field reportLayout.
    view = Utils.findRequiredView(source, R.id.baseLayout, "field 'reportLayout' and method 'onClickNothing'");
    target.reportLayout = Utils.castView(view, R.id.baseLayout, "field 'reportLayout'", ConstraintLayout.class);
    baseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNothing();
      }
    });
    target.musicRecyclerView = Utils.findRequiredViewAsType(source, R.id.musicRecyclerView, "field 'musicRecyclerView'", RecyclerView.class);
    target.autoPlayOnOff = Utils.findRequiredViewAsType(source, R.id.autoPlayOnOff, "field 'autoPlayOnOff'", FontTextView.class);
    // xBtnArea has no field on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.xBtnArea, "method 'onClickCancel'");
    xBtnAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlayDialogFragment target = this.target;
    // Nulling target first makes a second call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimmLayout = null;
    target.reportLayout = null;
    target.musicRecyclerView = null;
    target.autoPlayOnOff = null;

    dimmLayoutView.setOnClickListener(null);
    dimmLayoutView = null;
    baseLayoutView.setOnClickListener(null);
    baseLayoutView = null;
    xBtnAreaView.setOnClickListener(null);
    xBtnAreaView = null;
  }
}
