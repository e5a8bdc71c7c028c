/*
 * Looks up the fragment's views in the inflated layout by resource id, stores them in the
 * fragment's fields, and wires two click handlers to fragment methods. Each lookup is required and
 * throws when its id is absent, so the constructor only works against a layout that contains every
 * id. unbind reverses the work: it nulls each field it set and detaches both listeners. The two
 * clickable views are kept in fields of this class so unbind can still reach them after the
 * fragment's references are cleared.
 */
package com.cyvotor.pablo.presentation.mission;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.MissionNotificationView;

public class AchievementFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * released.
   */
  private AchievementFragment target;

  private View guideTouchAreaView;

  private View closeView;

  public AchievementFragment_ViewBinding(final AchievementFragment target, View source) {
    this.target = target;

    View view;
    target.missionRecyclerView = Utils.findRequiredViewAsType(source, R.id.missionRecyclerView, "field 'missionRecyclerView'", RecyclerView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    target.guideContainer = Utils.findRequiredViewAsType(source, R.id.guideContainer, "field 'guideContainer'", RelativeLayout.class);
    target.medalCountView = Utils.findRequiredViewAsType(source, R.id.medalCountView, "field 'medalCountView'", TextView.class);
    target.starCountView = Utils.findRequiredViewAsType(source, R.id.startCountView, "field 'starCountView'", TextView.class);
    target.missionRankTextView = Utils.findRequiredViewAsType(source, R.id.missionRankTextView, "field 'missionRankTextView'", TextView.class);
    // guideTouchArea is both a field and a click source, so the plain view is looked up once, cast
    // for the field, and kept in guideTouchAreaView for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.guideTouchArea, "field 'guideTouchArea' and method 'onGuideCloseClick'");
    target.guideTouchArea = Utils.castView(view, R.id.guideTouchArea, "field 'guideTouchArea'", FrameLayout.class);
    guideTouchAreaView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap calls
    // onGuideCloseClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideCloseClick();
      }
    });
    target.missionGuideTextView = Utils.findRequiredViewAsType(source, R.id.missionGuideTextView, "field 'missionGuideTextView'", TextView.class);
    target.postFixTextView = Utils.findRequiredViewAsType(source, R.id.postfixTextView, "field 'postFixTextView'", TextView.class);
    target.preFixTextView = Utils.findRequiredViewAsType(source, R.id.prefixTextView, "field 'preFixTextView'", TextView.class);
    target.missionRateTextView = Utils.findRequiredViewAsType(source, R.id.missionRateTextView, "field 'missionRateTextView'", TextView.class);
    target.percentageContainer = Utils.findRequiredViewAsType(source, R.id.missionPercentageContainer, "field 'percentageContainer'", LinearLayout.class);
    target.missionStarContainer = Utils.findRequiredViewAsType(source, R.id.missionStarContainer, "field 'missionStarContainer'", LinearLayout.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", LinearLayout.class);
    target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
    // iv_close has no field on the fragment; only closeView holds it, so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AchievementFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently clearing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.missionRecyclerView = null;
    target.btnClose = null;
    target.guideContainer = null;
    target.medalCountView = null;
    target.starCountView = null;
    target.missionRankTextView = null;
    target.guideTouchArea = null;
    target.missionGuideTextView = null;
    target.postFixTextView = null;
    target.preFixTextView = null;
    target.missionRateTextView = null;
    target.percentageContainer = null;
    target.missionStarContainer = null;
    target.baseLayout = null;
    target.missionNotificationView = null;

    // Removing the listeners stops the views from holding the anonymous handlers, which capture
    // the fragment.
    guideTouchAreaView.setOnClickListener(null);
    guideTouchAreaView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
