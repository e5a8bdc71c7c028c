/*
 * Fills the web view and title fields of the activity and connects the close view's click to
 * onCloseClicked through a debouncing listener; any missing view throws. unbind nulls the fields
 * and the listener, and throws if it has already been called.
 */
package com.cyvotor.pablo;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebContentActivity_ViewBinding implements Unbinder {
  private WebContentActivity target;

  private View closeView;

  public WebContentActivity_ViewBinding(final WebContentActivity target, View source) {
    this.target = target;

    View view;
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.contentWebView, "field 'contentWebView'", WebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local variable so the activity's fields can still be cleared after this.target is
    // set to null.
    WebContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebView = null;
    target.titleText = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
