/*
 * Binds CategoryFragment's fields to views in the inflated layout by ID. Butter Knife's required
 * lookups throw if a view is missing or has the wrong type. The back button gets a debouncing
 * click listener that calls onCloseClicked. unbind nulls every bound field, detaches that
 * listener, and clears the target so a second call throws.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.MissionNotificationView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewIvBack;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleItemCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tvTitleItemCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onCloseClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops repeated clicks that arrive together, so onCloseClicked is not
    // called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutCategoryInfo = Utils.findRequiredViewAsType(source, R.id.layout_category_Info, "field 'layoutCategoryInfo'", ViewGroup.class);
    target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvTitle = null;
    target.tvTitleItemCount = null;
    target.ivBack = null;
    target.layoutTitle = null;
    target.recyclerView = null;
    target.layoutCategoryInfo = null;
    target.missionNotificationView = null;

    // Removing the listener stops later clicks from reaching a fragment whose views are gone.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
