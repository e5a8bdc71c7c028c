/*
 * Assigns the row's four views by id on construction and nulls them on unbind. A missing or
 * mistyped view fails in the constructor, and a second unbind throws because target is cleared on
 * the first call.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class CategoryListViewHolder_ViewBinding implements Unbinder {
  private CategoryListViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor reaches this constructor.
   */
  public CategoryListViewHolder_ViewBinding(CategoryListViewHolder target, View source) {
    this.target = target;

    target.smallImgView = Utils.findRequiredViewAsType(source, R.id.iv_cover_small, "field 'smallImgView'", ImageView.class);
    target.fullImgView = Utils.findRequiredViewAsType(source, R.id.iv_cover_full, "field 'fullImgView'", BitmapCircleImageView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", TextView.class);
    target.dividerContainer = Utils.findRequiredViewAsType(source, R.id.dividerContainer, "field 'dividerContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CategoryListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallImgView = null;
    target.fullImgView = null;
    target.mIvTitle = null;
    target.dividerContainer = null;
  }
}
