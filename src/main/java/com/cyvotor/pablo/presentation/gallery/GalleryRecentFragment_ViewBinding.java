/*
 * Binds GalleryRecentFragment's view fields from the inflated layout and wires the retry button's
 * debounced click to onClickRetry. unbind later nulls those fields and detaches the listener.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayout;

public class GalleryRecentFragment_ViewBinding implements Unbinder {
  private GalleryRecentFragment target;

  private View retryButton;

  public GalleryRecentFragment_ViewBinding(final GalleryRecentFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, using the given description, when the view is missing or has the
    // wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshNestedScrollAnimationLayout.class);
    target.recentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recentRecyclerView, "field 'recentRecyclerView'", RecyclerView.class);
    target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
    target.networkBlankView = Utils.findRequiredView(source, R.id.networkBlank, "field 'networkBlankView'");
    target.dummyImageView = Utils.findRequiredViewAsType(source, R.id.dummy_image, "field 'dummyImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.blank_button_retry, "method 'onClickRetry'");
    retryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryRecentFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the fragment's null checks, such as those in scrollToTop
    // and stopRefreshing, skip late callbacks.
    target.refreshLayout = null;
    target.recentRecyclerView = null;
    target.upperDivider = null;
    target.networkBlankView = null;
    target.dummyImageView = null;

    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
