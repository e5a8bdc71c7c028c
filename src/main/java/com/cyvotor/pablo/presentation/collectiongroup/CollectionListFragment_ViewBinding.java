/*
 * Binds CollectionListFragment's annotated view fields to the inflated layout and clears them
 * again; it is the Unbinder that ButterKnife.bind returns to the fragment. The constructor looks
 * up each id in source, checks the view's type and assigns the field, failing with the quoted
 * field name when a view is missing or has the wrong type. The back button also gets a debouncing
 * click listener that calls onBackClick. unbind nulls every field and removes that listener.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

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
import com.cyvotor.pablo.view.FontTextView;

public class CollectionListFragment_ViewBinding implements Unbinder {
  private CollectionListFragment target;

  /**
   * Kept apart from the field so unbind can still remove the click listener after
   * target.topBackButton has been cleared.
   */
  private View viewTopBackButton;

  public CollectionListFragment_ViewBinding(final CollectionListFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", ConstraintLayout.class);
    target.mRvCollections = Utils.findRequiredViewAsType(source, R.id.rv_collections, "field 'mRvCollections'", RecyclerView.class);
    target.mLayoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'mLayoutBlank'", ViewGroup.class);
    target.mBlankImage = Utils.findRequiredViewAsType(source, R.id.blankImage, "field 'mBlankImage'", ImageView.class);
    target.mBlankText = Utils.findRequiredViewAsType(source, R.id.blankText, "field 'mBlankText'", FontTextView.class);
    target.mDividerBottomOfTitle = Utils.findRequiredView(source, R.id.divider_bottom_of_title, "field 'mDividerBottomOfTitle'");
    target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
    // The description names both the field and the method, so a missing view reports both uses of
    // the id.
    view = Utils.findRequiredView(source, R.id.topBackButton, "field 'topBackButton' and method 'onBackClick'");
    target.topBackButton = Utils.castView(view, R.id.topBackButton, "field 'topBackButton'", ImageView.class);
    viewTopBackButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables, so a burst of
    // taps calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionListFragment target = this.target;
    // target doubles as the bound flag: it is null only after unbind, and a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLayoutTitle = null;
    target.mRvCollections = null;
    target.mLayoutBlank = null;
    target.mBlankImage = null;
    target.mBlankText = null;
    target.mDividerBottomOfTitle = null;
    target.missionNotificationView = null;
    target.topBackButton = null;

    viewTopBackButton.setOnClickListener(null);
    viewTopBackButton = null;
  }
}
