/*
 * Connects a GalleryLikeFragment to the views of its inflated layout. The constructor looks up six
 * required views by id, stores them in the fragment's fields, and wires the retry button to
 * onClickRetry through a debounced listener. unbind reverses this by nulling the fields and
 * removing the listener, and it may run only once per binding.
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

public class GalleryLikeFragment_ViewBinding implements Unbinder {
  private GalleryLikeFragment target;

  /**
   * Kept only so unbind can remove the click listener from the retry button.
   */
  private View retryButton;

  public GalleryLikeFragment_ViewBinding(final GalleryLikeFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshNestedScrollAnimationLayout.class);
    target.likeRecyclerView = Utils.findRequiredViewAsType(source, R.id.likeRecyclerView, "field 'likeRecyclerView'", RecyclerView.class);
    target.noLikedItemView = Utils.findRequiredView(source, R.id.nolikedItem, "field 'noLikedItemView'");
    target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
    target.networkBlankView = Utils.findRequiredView(source, R.id.networkBlank, "field 'networkBlankView'");
    target.dummyImageView = Utils.findRequiredViewAsType(source, R.id.dummy_image, "field 'dummyImageView'", ImageView.class);
    // The retry button gets no field on the fragment; its clicks call onClickRetry, and the
    // debouncing listener lets only one of several clicks arriving together through.
    view = Utils.findRequiredView(source, R.id.blank_button_retry, "method 'onClickRetry'");
    retryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryLikeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.likeRecyclerView = null;
    target.noLikedItemView = null;
    target.upperDivider = null;
    target.networkBlankView = null;
    target.dummyImageView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer holds the fragment.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
