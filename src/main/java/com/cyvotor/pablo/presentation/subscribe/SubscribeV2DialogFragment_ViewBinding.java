/*
 * Wires the subscription dialog's views into its fields and routes clicks to its handlers, then
 * undoes both on unbind. The constructor looks up each required view in the inflated layout and
 * assigns it to the fragment. It also attaches debouncing click listeners for terms, privacy,
 * close and the three offer rows. Views that carry a listener are kept in fields here so unbind
 * can detach them. unbind clears the fragment's view fields, removes every listener and may be
 * called only once.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;

public class SubscribeV2DialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private SubscribeV2DialogFragment target;

  /**
   * This and the following five fields each hold a view that received a click listener; they are
   * kept only so unbind can remove it.
   */
  private View viewUserTerms;

  private View viewPrivacy;

  private View viewCloseBtn;

  private View viewLayoutWeek;

  private View viewLayoutMonth;

  private View viewLayoutYear;

  /**
   * Each lookup fails if a view with the given ID is missing or has the wrong type; the quoted
   * strings name the field or method for that error message.
   */
  public SubscribeV2DialogFragment_ViewBinding(final SubscribeV2DialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The tv_week2 field is filled from the R.id.tv_week1 view, matching the fragment's BindView
    // annotation.
    target.tv_week2 = Utils.findRequiredViewAsType(source, R.id.tv_week1, "field 'tv_week2'", TextView.class);
    target.tv_month1 = Utils.findRequiredViewAsType(source, R.id.tv_month1, "field 'tv_month1'", TextView.class);
    target.tv_year1 = Utils.findRequiredViewAsType(source, R.id.tv_year1, "field 'tv_year1'", TextView.class);
    target.tv_week_price1 = Utils.findRequiredViewAsType(source, R.id.tv_week_price1, "field 'tv_week_price1'", TextView.class);
    target.tv_week_price2 = Utils.findRequiredViewAsType(source, R.id.tv_week_price2, "field 'tv_week_price2'", TextView.class);
    target.tv_week_price3 = Utils.findRequiredViewAsType(source, R.id.tv_week_price3, "field 'tv_week_price3'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.userTerms, "field 'userTerms' and method 'onTermsClick'");
    target.userTerms = Utils.castView(view, R.id.userTerms, "field 'userTerms'", TextView.class);
    viewUserTerms = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been posted, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacyText' and method 'onPrivacyClick'");
    target.privacyText = Utils.castView(view, R.id.privacy, "field 'privacyText'", TextView.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClick();
      }
    });
    target.guideImageView = Utils.findRequiredViewAsType(source, R.id.subscribeGuideImage, "field 'guideImageView'", ImageView.class);
    target.pixelAnimationImageView = Utils.findRequiredViewAsType(source, R.id.iv_sale, "field 'pixelAnimationImageView'", PixelImageView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.guideText4 = Utils.findRequiredViewAsType(source, R.id.guideText4, "field 'guideText4'", TextView.class);
    target.guideText1 = Utils.findRequiredViewAsType(source, R.id.guideText1, "field 'guideText1'", TextView.class);
    target.guideText2 = Utils.findRequiredViewAsType(source, R.id.guideText2, "field 'guideText2'", TextView.class);
    target.guideText3 = Utils.findRequiredViewAsType(source, R.id.guideText3, "field 'guideText3'", TextView.class);
    target.guideText5 = Utils.findRequiredViewAsType(source, R.id.guideText5, "field 'guideText5'", TextView.class);
    // The offer rows have no field in the fragment; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.layout_week, "method 'onSubscribeItem1'");
    viewLayoutWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeItem1();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_month, "method 'onSubscribeItem2'");
    viewLayoutMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeItem2();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_year, "method 'onSubscribeItem3'");
    viewLayoutYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeItem3();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeV2DialogFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the destroyed view hierarchy while the
    // fragment object itself lives on.
    target.tv_week2 = null;
    target.tv_month1 = null;
    target.tv_year1 = null;
    target.tv_week_price1 = null;
    target.tv_week_price2 = null;
    target.tv_week_price3 = null;
    target.userTerms = null;
    target.privacyText = null;
    target.guideImageView = null;
    target.pixelAnimationImageView = null;
    target.closeBtn = null;
    target.guideText4 = null;
    target.guideText1 = null;
    target.guideText2 = null;
    target.guideText3 = null;
    target.guideText5 = null;

    // Listeners are removed before the stored views are dropped, because the anonymous listeners
    // capture the fragment and would keep it reachable from the views.
    viewUserTerms.setOnClickListener(null);
    viewUserTerms = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewLayoutWeek.setOnClickListener(null);
    viewLayoutWeek = null;
    viewLayoutMonth.setOnClickListener(null);
    viewLayoutMonth = null;
    viewLayoutYear.setOnClickListener(null);
    viewLayoutYear = null;
  }
}
