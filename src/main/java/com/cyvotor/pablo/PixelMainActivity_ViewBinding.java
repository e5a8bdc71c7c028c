/*
 * Connects PixelMainActivity's view fields and its push-button click to views found under a source
 * view, and later releases them. The constructor looks up each required id, casts it to the
 * field's type, and wires pushBtn to onClickPush through a debouncing listener. unbind nulls the
 * same fields and detaches that listener, and it may run only once per binding.
 */
package com.cyvotor.pablo;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.view.SwipeViewPager;

public class PixelMainActivity_ViewBinding implements Unbinder {
  private PixelMainActivity target;

  private View pushBtnView;

  public PixelMainActivity_ViewBinding(final PixelMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source, and the quoted description names
    // the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SwipeViewPager.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottomTab, "field 'bottomTab'", TabLayout.class);
    target.saveToast = Utils.findRequiredViewAsType(source, R.id.toast_area, "field 'saveToast'", RelativeLayout.class);
    target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
    view = Utils.findRequiredView(source, R.id.pushBtn, "field 'pushBtn' and method 'onClickPush'");
    target.pushBtn = Utils.castView(view, R.id.pushBtn, "field 'pushBtn'", Button.class);
    // The button is also kept here so unbind can remove its click listener after target.pushBtn
    // has been set to null.
    pushBtnView = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPush();
      }
    });
  }

  @Override
  public void unbind() {
    PixelMainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomDivider = null;
    target.bottomTab = null;
    target.saveToast = null;
    target.missionNotificationView = null;
    target.pushBtn = null;

    pushBtnView.setOnClickListener(null);
    pushBtnView = null;
  }
}
