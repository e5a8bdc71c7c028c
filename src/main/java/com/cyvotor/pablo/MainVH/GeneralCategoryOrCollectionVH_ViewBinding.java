/*
 * Wires the GeneralCategoryOrCollectionVH views in the ButterKnife style. The constructor finds
 * each bound id in the inflated view, casts it and writes it into the holder's package-visible
 * fields. It fails fast if a required view is missing or of the wrong type. The card background
 * also gets a click listener that calls the holder's onClick. unbind reverses all of this once,
 * nulling every field and removing the click listener, and throws if it is called again.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

public class GeneralCategoryOrCollectionVH_ViewBinding implements Unbinder {
  private GeneralCategoryOrCollectionVH target;

  private View layoutBackgroundView;

  public GeneralCategoryOrCollectionVH_ViewBinding(GeneralCategoryOrCollectionVH target,
      View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_itemCount, "field 'mTvItemCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.pixelItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'pixelItemRecyclerView'", RecyclerView.class);
    target.mTvDevInfo = Utils.findRequiredViewAsType(source, R.id.tv_dev_info, "field 'mTvDevInfo'", TextView.class);
    // The background view is looked up once and serves both the field and the click binding. It is
    // kept in layoutBackgroundView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.layout_background, "field 'mLayoutBackground' and method 'onClick'");
    target.mLayoutBackground = Utils.castView(view, R.id.layout_background, "field 'mLayoutBackground'", RoundedConstraintLayout.class);
    layoutBackgroundView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs the re-enable step it posts, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    GeneralCategoryOrCollectionVH target = this.target;
    // target is cleared before the fields, so a second unbind hits this exception instead of a
    // null access.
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

    // Removing the listener stops a tap on a still-attached view from calling onClick on a holder
    // whose fields are now null.
    layoutBackgroundView.setOnClickListener(null);
    layoutBackgroundView = null;
  }
}
