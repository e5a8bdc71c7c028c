/*
 * Binds PurchaseProductViewHolder's four view fields by id from the row layout and clears them on
 * unbind. A missing id or wrong view type fails at construction, naming the field.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PurchaseProductViewHolder_ViewBinding implements Unbinder {
  private PurchaseProductViewHolder target;

  public PurchaseProductViewHolder_ViewBinding(PurchaseProductViewHolder target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'mTvItemCount'", TextView.class);
    target.mTvPurchaseDate = Utils.findRequiredViewAsType(source, R.id.tv_purchase_date, "field 'mTvPurchaseDate'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseProductViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvName = null;
    target.mTvItemCount = null;
    target.mTvPurchaseDate = null;
  }
}
