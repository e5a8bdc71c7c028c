/*
 * Connects the popular fragment's view fields to views in its layout by id and routes retry-button
 * clicks to onClickRetry; unbind reverses this. The retry view is kept in its own field so its
 * click listener can be removed, and unbind may run only once.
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

public class GalleryPopularFragment_ViewBinding implements Unbinder {
  private GalleryPopularFragment target;

  private View view2131296341;

  public GalleryPopularFragment_ViewBinding(final GalleryPopularFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshNestedScrollAnimationLayout.class);
    target.popularRecyclerView = Utils.findRequiredViewAsType(source, R.id.popularRecyclerView, "field 'popularRecyclerView'", RecyclerView.class);
    target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
    target.networkBlankView = Utils.findRequiredView(source, R.id.networkBlank, "field 'networkBlankView'");
    target.dummyImageView = Utils.findRequiredViewAsType(source, R.id.dummy_image, "field 'dummyImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.blank_button_retry, "field 'retryBtn' and method 'onClickRetry'");
    target.retryBtn = view;
    view2131296341 = view;
    // The debouncing listener ignores a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryPopularFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.popularRecyclerView = null;
    target.upperDivider = null;
    target.networkBlankView = null;
    target.dummyImageView = null;
    target.retryBtn = null;

    // The listener is removed so the retained view no longer calls into the fragment.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
