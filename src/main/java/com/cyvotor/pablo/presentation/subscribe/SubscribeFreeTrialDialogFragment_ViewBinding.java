/*
 * Wires the fragment's annotated fields and click methods to views under a given root view. The
 * constructor looks up each required view by id, casts it to the field's type and, for clickable
 * views, installs a listener that forwards to the fragment method. Those views are kept so unbind
 * can detach their listeners. unbind clears the fragment's view fields and the listeners, and it
 * may run only once per binding.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;

public class SubscribeFreeTrialDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, where it becomes null to mark the binding as cleared.
   */
  private SubscribeFreeTrialDialogFragment target;

  /**
   * These view references exist only so unbind can remove their click listeners.
   */
  private View freeView;

  private View closeView;

  private View userTermsView;

  private View privacyView;

  @UiThread
  public SubscribeFreeTrialDialogFragment_ViewBinding(final SubscribeFreeTrialDialogFragment target, View source) {
    this.target = target;

    View view;
    target.weekPriceDetailTv = Utils.findRequiredViewAsType(source, R.id.week_price_detail, "field 'weekPriceDetailTv'", TextView.class);
    // userTerms is both a field and a click target, so it is found once as a plain View, cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.userTerms, "field 'userTerms' and method 'onTermsClick'");
    target.userTerms = Utils.castView(view, R.id.userTerms, "field 'userTerms'", TextView.class);
    userTermsView = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacyText' and method 'onPrivacyClick'");
    target.privacyText = Utils.castView(view, R.id.privacy, "field 'privacyText'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    target.pixelAnimationImageView = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'pixelAnimationImageView'", PixelImageView.class);
    target.guideImageView = Utils.findRequiredViewAsType(source, R.id.subscribeGuideImage, "field 'guideImageView'", ImageView.class);
    // closeBtn and free_btn_layout have no field in the fragment, only a click method.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.free_btn_layout, "method 'onFreeClick'");
    freeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFreeTrialDialogFragment target = this.target;
    // A second call finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views after its view is destroyed.
    target.weekPriceDetailTv = null;
    target.userTerms = null;
    target.privacyText = null;
    target.pixelAnimationImageView = null;
    target.guideImageView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    userTermsView.setOnClickListener(null);
    userTermsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    freeView.setOnClickListener(null);
    freeView = null;
  }
}
