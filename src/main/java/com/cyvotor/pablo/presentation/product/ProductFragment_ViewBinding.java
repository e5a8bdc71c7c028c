/*
 * Wires the product page to its layout. Eleven views are looked up by ID and stored in the
 * fragment's fields, and the close, restore and buy views get click listeners that call the
 * matching fragment method. The clickable views are also kept in this class so unbind can detach
 * their listeners. unbind nulls every field and every kept view, and throws on a second call.
 */
package com.cyvotor.pablo.presentation.product;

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
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View ivCloseView;

  private View tvConsumeView;

  private View layoutPurchaseView;

  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    target.tvPurchase = Utils.findRequiredViewAsType(source, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws if the ID is missing from the inflated layout, and castView throws
    // if the view has a different type, so layout mismatches fail at bind time rather than at the
    // first click.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", ConstraintLayout.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_consume, "field 'tvConsume' and method 'onConsumeClicked'");
    target.tvConsume = Utils.castView(view, R.id.tv_consume, "field 'tvConsume'", TextView.class);
    tvConsumeView = view;
    // Restore click, with the same double-tap protection as the close button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsumeClicked();
      }
    });
    target.layoutProductInfo = Utils.findRequiredViewAsType(source, R.id.layout_product_Info, "field 'layoutProductInfo'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.layout_purchase, "field 'mLayoutPurchase' and method 'onBuyClicked'");
    target.mLayoutPurchase = Utils.castView(view, R.id.layout_purchase, "field 'mLayoutPurchase'", RoundedConstraintLayout.class);
    layoutPurchaseView = view;
    // Buy click. Debouncing keeps a double tap from starting two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked();
      }
    });
    target.mTvPurchaseCompleted = Utils.findRequiredViewAsType(source, R.id.tv_purchase_completed, "field 'mTvPurchaseCompleted'", TextView.class);
    target.mLayoutPurchaseCompleted = Utils.findRequiredViewAsType(source, R.id.layout_purchase_completed, "field 'mLayoutPurchaseCompleted'", RoundedConstraintLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurchase = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.layoutTitle = null;
    target.rvItems = null;
    target.tvConsume = null;
    target.layoutProductInfo = null;
    target.mLayoutPurchase = null;
    target.mTvPurchaseCompleted = null;
    target.mLayoutPurchaseCompleted = null;
    target.mTvPrice = null;

    // Removing the listeners drops the references from the views back to the fragment, which
    // otherwise could outlive the fragment's view.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvConsumeView.setOnClickListener(null);
    tvConsumeView = null;
    layoutPurchaseView.setOnClickListener(null);
    layoutPurchaseView = null;
  }
}
