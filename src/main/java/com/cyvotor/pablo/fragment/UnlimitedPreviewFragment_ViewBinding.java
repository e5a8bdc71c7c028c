/*
 * Binds UnlimitedPreviewFragment's views from an inflated layout: the constructor looks up the
 * RecyclerView and the floating banner, throwing if either id is missing, and routes banner clicks
 * through a debouncing listener to onClickSubscribeOk. unbind nulls those fields and detaches the
 * listener, and works once per binding.
 */
package com.cyvotor.pablo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class UnlimitedPreviewFragment_ViewBinding implements Unbinder {
  private UnlimitedPreviewFragment target;

  private View floatingBannerView;

  public UnlimitedPreviewFragment_ViewBinding(final UnlimitedPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_floating_banner, "field 'floatingBanner' and method 'onClickSubscribeOk'");
    target.floatingBanner = floatingBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubscribeOk();
      }
    });
  }

  @Override
  public void unbind() {
    UnlimitedPreviewFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls unbinder2 after unbinding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.floatingBanner = null;

    // Detaching the listener drops the banner view's reference to the fragment.
    floatingBannerView.setOnClickListener(null);
    floatingBannerView = null;
  }
}
