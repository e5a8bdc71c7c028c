/*
 * Binds SimpleBackupFragment's view fields to the views with matching ids in the inflated layout,
 * failing if any required view is missing. Three views also get debouncing click listeners that
 * call the fragment's exit, complete and retry handlers. Those three views are kept so unbind can
 * detach their listeners after nulling every field.
 */
package com.cyvotor.pablo.presentation.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SimpleBackupFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private SimpleBackupFragment target;

  /**
   * exitView, completeView and retryView are kept only so unbind can remove their click listeners.
   */
  private View exitView;

  private View completeView;

  private View retryView;

  public SimpleBackupFragment_ViewBinding(final SimpleBackupFragment target, View source) {
    this.target = target;

    View view;
    target.topTextView = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextview, "field 'titleTextView'", TextView.class);
    target.contextTextView = Utils.findRequiredViewAsType(source, R.id.contextTextview, "field 'contextTextView'", TextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentTextview, "field 'percentageTextView'", TextView.class);
    target.backupImgContainer = Utils.findRequiredViewAsType(source, R.id.backupImgContainer, "field 'backupImgContainer'", RelativeLayout.class);
    // Views that also get a listener are found first and then cast, so the same reference serves
    // both.
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onExitClick'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", ImageButton.class);
    exitView = view;
    // The debouncing listener ignores quick repeat clicks, so the handler runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
    target.backupCompleteContainer = Utils.findRequiredViewAsType(source, R.id.backupCompleteContainer, "field 'backupCompleteContainer'", RelativeLayout.class);
    target.backupDownloadContainer = Utils.findRequiredViewAsType(source, R.id.backupDownloadContainer, "field 'backupDownloadContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.completeTouchArea, "field 'completeTouchArea' and method 'onCompleteClick'");
    target.completeTouchArea = Utils.castView(view, R.id.completeTouchArea, "field 'completeTouchArea'", FrameLayout.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompleteClick();
      }
    });
    target.completeTextView = Utils.findRequiredViewAsType(source, R.id.completeTextView, "field 'completeTextView'", TextView.class);
    target.backupFailContainer = Utils.findRequiredViewAsType(source, R.id.backupFailContainer, "field 'backupFailContainer'", RelativeLayout.class);
    target.failContextTextview = Utils.findRequiredViewAsType(source, R.id.failContextTextview, "field 'failContextTextview'", TextView.class);
    target.failTitleTextview = Utils.findRequiredViewAsType(source, R.id.failTitleTextview, "field 'failTitleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retryTouchArea, "field 'retryTouchArea' and method 'onRetryClick'");
    target.retryTouchArea = Utils.castView(view, R.id.retryTouchArea, "field 'retryTouchArea'", RelativeLayout.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleBackupFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTextView = null;
    target.titleTextView = null;
    target.contextTextView = null;
    target.percentageTextView = null;
    target.backupImgContainer = null;
    target.btnExit = null;
    target.backupCompleteContainer = null;
    target.backupDownloadContainer = null;
    target.completeTouchArea = null;
    target.completeTextView = null;
    target.backupFailContainer = null;
    target.failContextTextview = null;
    target.failTitleTextview = null;
    target.retryTouchArea = null;

    // Removing the listeners drops the views' references to the fragment's handlers.
    exitView.setOnClickListener(null);
    exitView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
