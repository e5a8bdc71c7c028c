/*
 * Connects PurchaseListFragment's annotated view fields and click handlers to views in its
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id,
 * casting it to the field's type. It wires the close and restore views to the fragment's handlers
 * through debounced listeners. It also keeps those two views so unbind can detach their listeners
 * after nulling every field.
 */
package com.cyvotor.pablo.presentation.purchaselist;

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
import com.cyvotor.pablo.view.FontTextView;

public class PurchaseListFragment_ViewBinding implements Unbinder {
  private PurchaseListFragment target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View closeView;

  private View restorePurchaseView;

  public PurchaseListFragment_ViewBinding(final PurchaseListFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", ConstraintLayout.class);
    target.mRvPurchaseList = Utils.findRequiredViewAsType(source, R.id.rv_purchase_list, "field 'mRvPurchaseList'", RecyclerView.class);
    View view;
    // Looked up as a plain View first, so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onCloseButtonClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_purchase, "field 'mTvRestorePurchase' and method 'onRestorePurchaseCliked'");
    target.mTvRestorePurchase = Utils.castView(view, R.id.tv_restore_purchase, "field 'mTvRestorePurchase'", TextView.class);
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestorePurchaseCliked();
      }
    });
    // This field is a plain View, so no cast is applied.
    target.mDividerBottomOfTitle = Utils.findRequiredView(source, R.id.divider_bottom_of_title, "field 'mDividerBottomOfTitle'");
    target.mBlankImage = Utils.findRequiredViewAsType(source, R.id.blankImage, "field 'mBlankImage'", ImageView.class);
    target.mBlankText = Utils.findRequiredViewAsType(source, R.id.blankText, "field 'mBlankText'", FontTextView.class);
    target.mLayoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'mLayoutBlank'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PurchaseListFragment target = this.target;
    // target is cleared before anything else, so any second unbind hits this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLayoutTitle = null;
    target.mRvPurchaseList = null;
    target.mIvClose = null;
    target.mTvRestorePurchase = null;
    target.mDividerBottomOfTitle = null;
    target.mBlankImage = null;
    target.mBlankText = null;
    target.mLayoutBlank = null;

    // Listeners are removed through the saved view references, since the fragment's own fields are
    // already null at this point.
    closeView.setOnClickListener(null);
    closeView = null;
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
  }
}
