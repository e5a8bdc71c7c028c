/*
 * Wires a PixelationFragment to its inflated layout. The constructor looks up the pixel image
 * view, the four level views and the gem image, and stores them into the fragment's fields. It
 * installs debounced click listeners that call the fragment's matching onClickLevel handlers. The
 * four clickable views are also kept in this object's own fields so unbind can detach their
 * listeners after the fragment's references are cleared. unbind works once: it nulls the
 * fragment's view fields, removes every listener and drops all references, and a second call
 * throws.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;

public class PixelationFragment_ViewBinding implements Unbinder {
  private PixelationFragment target;

  /**
   * Kept separately from the fragment's field so unbind can still reach the view after it has
   * nulled the fragment's reference.
   */
  private View levelLowClickTarget;

  private View levelMidClickTarget;

  private View levelHighClickTarget;

  private View levelSuperHighClickTarget;

  public PixelationFragment_ViewBinding(final PixelationFragment target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong class; the
    // quoted string only names the binding in that error message.
    target.pixelationImageView = Utils.findRequiredViewAsType(view, R.id.pixelationImage, "field 'pixelationImageView'", PixelImageView.class);
    View view2 = Utils.findRequiredView(view, R.id.levelLow, "field 'levelLowView' and method 'onClickLevelLow'");
    target.levelLowView = view2;
    levelLowClickTarget = view2;
    // The listener forwards to doClick but ignores further clicks until the main thread posts its
    // next frame, so a quick double tap runs the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLevelLow();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.levelMid, "field 'levelMidView' and method 'onClickLevelMid'");
    target.levelMidView = view3;
    levelMidClickTarget = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLevelMid();
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.levelHigh, "field 'levelHighView' and method 'onClickLevelHigh'");
    target.levelHighView = view4;
    levelHighClickTarget = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLevelHigh();
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.levelSuperHigh, "field 'levelSuperHigh' and method 'onClickLevelSuperHigh'");
    target.levelSuperHigh = view5;
    levelSuperHighClickTarget = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLevelSuperHigh();
      }
    });

    target.iv_superHigh_gem = Utils.findRequiredViewAsType(view, R.id.iv_superHigh_gem, "field 'iv_superHigh_gem'",ImageView.class);
  }

  @Override
  public void unbind() {
    PixelationFragment target = this.target;
    // A cleared target marks a binding that was already released, so a second unbind fails here
    // before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pixelationImageView = null;
    target.levelLowView = null;
    target.levelMidView = null;
    target.levelHighView = null;
    target.levelSuperHigh=null;

    target.iv_superHigh_gem=null;

    // The anonymous listeners capture the fragment, so detaching them stops the views from keeping
    // it reachable.
    levelLowClickTarget.setOnClickListener(null);
    levelLowClickTarget = null;
    levelMidClickTarget.setOnClickListener(null);
    levelMidClickTarget = null;
    levelHighClickTarget.setOnClickListener(null);
    levelHighClickTarget = null;
    levelSuperHighClickTarget.setOnClickListener(null);
    levelSuperHighClickTarget = null;
  }
}
