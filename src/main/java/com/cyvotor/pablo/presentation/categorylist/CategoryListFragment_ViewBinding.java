/*
 * Binds CategoryListFragment's view fields from the inflated layout and routes close-icon clicks
 * to onCloseClicked. unbind reverses both, so the fragment holds no views after its view is
 * destroyed.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.MissionNotificationView;

public class CategoryListFragment_ViewBinding implements Unbinder {
  private CategoryListFragment target;

  private View closeView;

  public CategoryListFragment_ViewBinding(final CategoryListFragment target, View source) {
    this.target = target;

    // Each findRequired call fails with the quoted field description if the id is absent or the
    // view has another type, so the layout and the fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The close view is kept separately so that unbind can remove its listener after
    // target.ivClose has been nulled.
    closeView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one burst
    // of taps calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", ConstraintLayout.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
    target.mDividerBottomOfTitle = Utils.findRequiredView(source, R.id.divider_bottom_of_title, "field 'mDividerBottomOfTitle'");
  }

  @Override
  public void unbind() {
    CategoryListFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.layoutTitle = null;
    target.rvItems = null;
    target.missionNotificationView = null;
    target.mDividerBottomOfTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
