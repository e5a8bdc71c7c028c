/*
 * ButterKnife view binding for PurchaseInduceStubView. The constructor looks up each required
 * child of the inflated induce layout and writes the views into the target's fields. It also
 * attaches debouncing click listeners that forward to productClick, advertiseClick, subscribeClick
 * and subscribeWithAdsClick. The four clickable views are kept here as well, so unbind can clear
 * both the target's fields and the listeners; unbind works only once.
 */
package com.cyvotor.pablo.pixel3d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PurchaseInduceHandler$PurchaseInduceStubView_ViewBinding implements Unbinder {
  private PurchaseInduceHandler.PurchaseInduceStubView target;

  private View viewProductInduce;

  private View viewSubscribeInduceWithAds;

  private View viewSubscribeInduce;

  private View viewAdvertiseInduce;

  public PurchaseInduceHandler$PurchaseInduceStubView_ViewBinding(
      final PurchaseInduceHandler.PurchaseInduceStubView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.product_induce, "field 'productInduce' and method 'productClick'");
    target.productInduce = view;
    viewProductInduce = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // productClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productClick();
      }
    });
    target.producePriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'producePriceTv'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.purchaseLayout = Utils.findRequiredViewAsType(source, R.id.purchase_layout, "field 'purchaseLayout'", ViewGroup.class);
    target.advertiseLayout = Utils.findRequiredViewAsType(source, R.id.advertise_layout, "field 'advertiseLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.advertise_induce, "field 'advertiseInduceView' and method 'advertiseClick'");
    target.advertiseInduceView = view;
    viewAdvertiseInduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advertiseClick();
      }
    });
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.advertise_induce_tv, "field 'adTitle'", TextView.class);
    target.adSubtitle = Utils.findRequiredViewAsType(source, R.id.advertise_induce_sub_tv, "field 'adSubtitle'", TextView.class);
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTextView'", TextView.class);
    // The two subscribe views get listeners only and have no target field, so they are tracked
    // solely by this binding.
    view = Utils.findRequiredView(source, R.id.subscribe_induce, "method 'subscribeClick'");
    viewSubscribeInduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_induce_with_ads, "method 'subscribeWithAdsClick'");
    viewSubscribeInduceWithAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeWithAdsClick();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseInduceHandler.PurchaseInduceStubView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productInduce = null;
    target.producePriceTv = null;
    target.divider = null;
    target.purchaseLayout = null;
    target.advertiseLayout = null;
    target.advertiseInduceView = null;
    target.adTitle = null;
    target.adSubtitle = null;
    target.loadingTextView = null;

    // Listeners are removed from the held views so those views no longer reference the target
    // after unbinding.
    viewProductInduce.setOnClickListener(null);
    viewProductInduce = null;
    viewAdvertiseInduce.setOnClickListener(null);
    viewAdvertiseInduce = null;
    viewSubscribeInduce.setOnClickListener(null);
    viewSubscribeInduce = null;
    viewSubscribeInduceWithAds.setOnClickListener(null);
    viewSubscribeInduceWithAds = null;
  }
}
