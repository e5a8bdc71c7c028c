/*
 * Connects BackupFragment to its inflated layout. The constructor looks up each listed view by id,
 * casts it to the field's type and stores it in the fragment's package-private fields. It also
 * wires the exit, complete and retry areas to onExitClick, onCompleteClick and onRetryClick.
 * BackupFragment keeps this object as its unbinder and calls unbind from onDestroyView, which
 * nulls every field and detaches the three listeners.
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
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class BackupFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null target marks a binding that was already released.
   */
  private BackupFragment target;

  /**
   * The three clickable views are kept so unbind can still remove their listeners after the
   * fragment's fields have been cleared.
   */
  private View exitView;

  private View completeView;

  private View retryView;

  public BackupFragment_ViewBinding(final BackupFragment target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a view of the wrong type throws at bind time
    // with the field named in the message, instead of leaving a null field.
    target.topTextView = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextview, "field 'titleTextView'", TextView.class);
    target.contextTextView = Utils.findRequiredViewAsType(source, R.id.contextTextview, "field 'contextTextView'", TextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentTextview, "field 'percentageTextView'", TextView.class);
    target.backupImgContainer = Utils.findRequiredViewAsType(source, R.id.backupImgContainer, "field 'backupImgContainer'", RelativeLayout.class);
    // The exit button is looked up once and serves both the field and the click handler. The
    // description names both uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onExitClick'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", ImageButton.class);
    exitView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
    target.backupCompleteContainer = Utils.findRequiredViewAsType(source, R.id.backupCompleteContainer, "field 'backupCompleteContainer'", RelativeLayout.class);
    target.backupCompleteImageView = Utils.findRequiredViewAsType(source, R.id.backupCompleteImageView, "field 'backupCompleteImageView'", PixelAnimationImageView.class);
    target.backupDownloadContainer = Utils.findRequiredViewAsType(source, R.id.backupDownloadContainer, "field 'backupDownloadContainer'", RelativeLayout.class);
    target.backupDownloadImageView = Utils.findRequiredViewAsType(source, R.id.backupDownloadImageView, "field 'backupDownloadImageView'", PixelAnimationImageView.class);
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
    target.retryTextView = Utils.findRequiredViewAsType(source, R.id.retryTextView, "field 'retryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupFragment target = this.target;
    // A second unbind throws instead of doing nothing; BackupFragment calls it once, from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed views be released while the fragment lives on. It is
    // also why BackupFragment's delayed progress update checks percentageTextView for null.
    target.topTextView = null;
    target.titleTextView = null;
    target.contextTextView = null;
    target.percentageTextView = null;
    target.backupImgContainer = null;
    target.btnExit = null;
    target.backupCompleteContainer = null;
    target.backupCompleteImageView = null;
    target.backupDownloadContainer = null;
    target.backupDownloadImageView = null;
    target.completeTouchArea = null;
    target.completeTextView = null;
    target.backupFailContainer = null;
    target.failContextTextview = null;
    target.failTitleTextview = null;
    target.retryTouchArea = null;
    target.retryTextView = null;

    // Detaching the listeners stops the old views from calling back into the fragment after
    // unbind.
    exitView.setOnClickListener(null);
    exitView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
