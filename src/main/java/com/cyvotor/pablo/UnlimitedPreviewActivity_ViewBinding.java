/*
 * Connects the close view's click to onClosePreview through a debouncing listener, and throws if
 * that view is missing. unbind clears the listener and the target; a second call throws because
 * the target is already null.
 */
package com.cyvotor.pablo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnlimitedPreviewActivity_ViewBinding implements Unbinder {
  private UnlimitedPreviewActivity target;

  private View closeView;

  public UnlimitedPreviewActivity_ViewBinding(final UnlimitedPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.unlimited_preview_close, "method 'onClosePreview'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePreview();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
