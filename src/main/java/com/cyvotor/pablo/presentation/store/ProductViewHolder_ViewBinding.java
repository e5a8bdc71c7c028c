/*
 * Butter Knife binding for ProductViewHolder: the constructor finds each of the eleven views in
 * the product item layout by id and assigns it to the holder's matching field, and unbind() sets
 * every one of those fields back to null.
 */
package com.cyvotor.pablo.presentation.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class ProductViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks bindings that were already cleared.
     */
    private ProductViewHolder target;

    public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class;
        // the quoted field name appears in that error.
        target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
        target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'mTvItemCount'", TextView.class);
        // Plain findRequiredView keeps the underline as a View, so no type check applies.
        target.mViewUnderlineItemCount = Utils.findRequiredView(source, R.id.view_underline_itemCount, "field 'mViewUnderlineItemCount'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mRvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRvItems'", RecyclerView.class);
        target.mTvDevInfo = Utils.findRequiredViewAsType(source, R.id.tv_dev_info, "field 'mTvDevInfo'", TextView.class);
        target.mLayoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'mLayoutBackground'", RoundedConstraintLayout.class);
        target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductViewHolder target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its view references after unbinding.
        target.mIvBackground = null;
        target.mTvItemCount = null;
        target.mViewUnderlineItemCount = null;
        target.mTvTitle = null;
        target.mTvPrice = null;
        target.mTvDiscount = null;
        target.mTvDate = null;
        target.mRvItems = null;
        target.mTvDevInfo = null;
        target.mLayoutBackground = null;
        target.mIvNew = null;
    }
}
