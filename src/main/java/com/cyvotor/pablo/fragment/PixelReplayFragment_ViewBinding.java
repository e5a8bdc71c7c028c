/*
 * Assigns each view PixelReplayFragment uses from its inflated layout by id, throwing with the
 * field's name when one is missing or not of the expected type, and clears them all in unbind; a
 * second unbind throws because target is already null.
 */
package com.cyvotor.pablo.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelReplayView;

public class PixelReplayFragment_ViewBinding implements Unbinder {
  private PixelReplayFragment target;

  /**
   * No click handlers are attached here, so unbind only has to clear the fields.
   */
  public PixelReplayFragment_ViewBinding(PixelReplayFragment target, View source) {
    this.target = target;

    target.replayView = Utils.findRequiredViewAsType(source, R.id.replayView, "field 'replayView'", PixelReplayView.class);
    // The four action buttons come from btn_-prefixed ids and must all be ImageButtons, or this
    // lookup throws.
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveBtn'", ImageButton.class);
    target.instagramBtn = Utils.findRequiredViewAsType(source, R.id.btn_instagram, "field 'instagramBtn'", ImageButton.class);
    target.faceBookBtn = Utils.findRequiredViewAsType(source, R.id.btn_faceBook, "field 'faceBookBtn'", ImageButton.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreBtn'", ImageButton.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", ImageView.class);
    target.playBtnTouchArea = Utils.findRequiredViewAsType(source, R.id.playBtnTouchArea, "field 'playBtnTouchArea'", FrameLayout.class);
    target.hashTagPabloTextView = Utils.findRequiredViewAsType(source, R.id.hashTagPabloTextView, "field 'hashTagPabloTextView'", TextView.class);
    target.toastArea = Utils.findRequiredViewAsType(source, R.id.toast_area, "field 'toastArea'", RelativeLayout.class);
    target.toastTextView = Utils.findRequiredViewAsType(source, R.id.toastTextView, "field 'toastTextView'", TextView.class);
    // baseLayout and colorBottomController must be ConstraintLayouts in this layout, whereas
    // PixelFragment's binding accepts a ViewGroup and a plain View for the same ids.
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ConstraintLayout.class);
    target.colorBottomController = Utils.findRequiredViewAsType(source, R.id.colorBottomController, "field 'colorBottomController'", ConstraintLayout.class);
    // The replay layout has its own view with the fragmentContainer id, the same id
    // Pixel2dFragment passes when adding a replay fragment.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PixelReplayFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayView = null;
    target.saveBtn = null;
    target.instagramBtn = null;
    target.faceBookBtn = null;
    target.moreBtn = null;
    target.playBtn = null;
    target.playBtnTouchArea = null;
    target.hashTagPabloTextView = null;
    target.toastArea = null;
    target.toastTextView = null;
    target.baseLayout = null;
    target.colorBottomController = null;
    target.fragmentContainer = null;
  }
}
