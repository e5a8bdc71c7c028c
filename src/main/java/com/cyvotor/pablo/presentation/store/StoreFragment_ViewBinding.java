/*
 * Finds the store fragment's views in the inflated layout, assigns them to its fields, and
 * connects the close and purchase-list clicks to its handler methods. It keeps the two clickable
 * views so unbind can later remove their listeners. unbind clears every reference and can run only
 * once per binding.
 */
package com.cyvotor.pablo.presentation.store;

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

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  /**
   * Kept apart from the target's field so its listener can be removed in unbind after the target's
   * reference is cleared.
   */
  private View purchaseListButton;

  private View closeButton;

  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // One view serves both a field and a click handler, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_purchase_list, "field 'mTvPurchaseList' and method 'onPurchaseListButtonClicked'");
    target.mTvPurchaseList = Utils.castView(view, R.id.tv_purchase_list, "field 'mTvPurchaseList'", TextView.class);
    purchaseListButton = view;
    // The debouncing listener drops clicks that come in quick succession after the first, so a
    // double tap opens the purchase list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPurchaseListButtonClicked();
      }
    });
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", ConstraintLayout.class);
    target.mRvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProducts'", RecyclerView.class);
    target.mLayoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'mLayoutBlank'", ViewGroup.class);
    target.mBlankImage = Utils.findRequiredViewAsType(source, R.id.blankImage, "field 'mBlankImage'", ImageView.class);
    target.mBlankText = Utils.findRequiredViewAsType(source, R.id.blankText, "field 'mBlankText'", FontTextView.class);
    target.mDividerBottomOfTitle = Utils.findRequiredView(source, R.id.divider_bottom_of_title, "field 'mDividerBottomOfTitle'");
    // The close icon is used only for its click and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // Calling unbind a second time fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvPurchaseList = null;
    target.mLayoutTitle = null;
    target.mRvProducts = null;
    target.mLayoutBlank = null;
    target.mBlankImage = null;
    target.mBlankText = null;
    target.mDividerBottomOfTitle = null;

    // The listeners are removed so the retained views no longer call back into the fragment.
    purchaseListButton.setOnClickListener(null);
    purchaseListButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
