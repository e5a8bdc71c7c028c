/*
 * Connects CollectionViewHolder's annotated fields to the views of its row layout and releases
 * them; it is the Unbinder that ButterKnife.bind returns from the holder's constructor. Each
 * lookup fails with the quoted field name if the id is missing or the view has the wrong type. The
 * card background also gets a debouncing click listener that calls onClick. unbind nulls the
 * fields and removes that listener.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionViewHolder target;

  private View viewLayoutBackground;

  public CollectionViewHolder_ViewBinding(final CollectionViewHolder target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'mTvItemCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.pixelItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'pixelItemRecyclerView'", RecyclerView.class);
    target.mTvDevInfo = Utils.findRequiredViewAsType(source, R.id.tv_dev_info, "field 'mTvDevInfo'", TextView.class);
    // A single lookup serves both the mLayoutBackground field and the onClick handler, which is
    // why the view is also kept in viewLayoutBackground.
    view = Utils.findRequiredView(source, R.id.layout_background, "field 'mLayoutBackground' and method 'onClick'");
    target.mLayoutBackground = Utils.castView(view, R.id.layout_background, "field 'mLayoutBackground'", RoundedConstraintLayout.class);
    viewLayoutBackground = view;
    // Repeated taps arriving before the debouncer re-enables are ignored, so one tap produces one
    // collection callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionViewHolder target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mIvBackground = null;
    target.mTvItemCount = null;
    target.mTvTitle = null;
    target.pixelItemRecyclerView = null;
    target.mTvDevInfo = null;
    target.mLayoutBackground = null;
    target.mIvNew = null;

    viewLayoutBackground.setOnClickListener(null);
    viewLayoutBackground = null;
  }
}
