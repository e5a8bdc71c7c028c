/*
 * Binds the eight views of CollectionViewHolder by id and releases them again: the constructor
 * fills the holder's fields from the inflated source view, and unbind clears them. Each lookup is
 * required, so a layout missing one of these ids fails while the binding is built instead of
 * leaving a null field.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionViewHolder target;

  public CollectionViewHolder_ViewBinding(CollectionViewHolder target, View source) {
    this.target = target;

    // collectionView is the only lookup without a type check, because its field is a plain View.
    // The quoted string names the field in the failure message.
    target.collectionView = Utils.findRequiredView(source, R.id.collection_layout, "field 'collectionView'");
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'mTvItemCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRvItems'", RecyclerView.class);
    target.mTvDevInfo = Utils.findRequiredViewAsType(source, R.id.tv_dev_info, "field 'mTvDevInfo'", TextView.class);
    target.mLayoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'mLayoutBackground'", ViewGroup.class);
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionViewHolder target = this.target;
    // unbind may run only once; a second call throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionView = null;
    target.mIvBackground = null;
    target.mTvItemCount = null;
    target.mTvTitle = null;
    target.mRvItems = null;
    target.mTvDevInfo = null;
    target.mLayoutBackground = null;
    target.mIvNew = null;
  }
}
