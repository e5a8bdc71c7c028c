/*
 * Finds the fragment's views in the inflated layout, stores them in its fields, and wires the
 * backup area's click to onClickBackup. unbind undoes all of this exactly once.
 */
package com.cyvotor.pablo.recovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class RecoveryDialogFragment_ViewBinding implements Unbinder {
  private RecoveryDialogFragment target;

  private View toBackupLayoutView;

  public RecoveryDialogFragment_ViewBinding(final RecoveryDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // mismatches fail at bind time.
    target.iv_center = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'iv_center'", ImageView.class);
    target.iv_bottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    // A single lookup serves both the field and the click listener, so the message names both.
    view = Utils.findRequiredView(source, R.id.toBackupLayout, "field 'toBackupLayout' and method 'onClickBackup'");
    target.toBackupLayout = Utils.castView(view, R.id.toBackupLayout, "field 'toBackupLayout'", FrameLayout.class);
    toBackupLayoutView = view;
    // DebouncingOnClickListener debounces repeated taps on the backup area.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackup();
      }
    });
  }

  @Override
  public void unbind() {
    RecoveryDialogFragment target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_center = null;
    target.iv_bottom = null;
    target.infoLayout = null;
    target.toBackupLayout = null;

    // Removing the listener drops the view's reference to the fragment through target.
    toBackupLayoutView.setOnClickListener(null);
    toBackupLayoutView = null;
  }
}
