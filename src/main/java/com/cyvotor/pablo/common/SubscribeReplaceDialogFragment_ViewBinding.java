/*
 * Binds the offer dialog's five text fields and its two click targets for ButterKnife.bind. unbind
 * nulls the fields and detaches both listeners, and it may be called only once.
 */
package com.cyvotor.pablo.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SubscribeReplaceDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target is how a repeated unbind is detected.
   */
  private SubscribeReplaceDialogFragment target;

  private View laterContainerView;
  private View subscribeContainerView;

  public SubscribeReplaceDialogFragment_ViewBinding(
      final SubscribeReplaceDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not a TextView.
    target.subscribeTitle = Utils.findRequiredViewAsType(
        source, R.id.subscribe_title, "field 'subscribeTitle'", TextView.class);
    target.subscribeSale = Utils.findRequiredViewAsType(
        source, R.id.subscribe_sale_info, "field 'subscribeSale'", TextView.class);
    target.subscribeSaleOld = Utils.findRequiredViewAsType(
        source, R.id.subscribe_sale_info_old, "field 'subscribeSaleOld'", TextView.class);
    target.later = Utils.findRequiredViewAsType(
        source, R.id.later, "field 'later'", TextView.class);
    target.eventSubtitle = Utils.findRequiredViewAsType(
        source, R.id.event_subtitle_tv, "field 'eventSubtitle'", TextView.class);

    View btn = Utils.findRequiredView(source, R.id.later_container, "method 'onClickLater'");
    laterContainerView = btn;
    // Debounced so a quick double tap on later or subscribe runs the handler once, which keeps
    // onSubscribeItem from launching two purchases.
    btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickLater();
      }
    });

    btn = Utils.findRequiredView(source, R.id.subscribe_container, "method 'onSubscribeItem'");
    subscribeContainerView = btn;
    btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSubscribeItem();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeReplaceDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.subscribeTitle = null;
    target.subscribeSale = null;
    target.subscribeSaleOld = null;
    target.later = null;
    target.eventSubtitle = null;

    // The two containers are the only views given listeners, so they are the only views kept here
    // to be cleared.
    laterContainerView.setOnClickListener(null);
    laterContainerView = null;
    subscribeContainerView.setOnClickListener(null);
    subscribeContainerView = null;
  }
}
