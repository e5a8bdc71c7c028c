/*
 * Sets the two view model fields of a CouponEndDialogFragment directly, one static method per
 * field, so another component can supply them after the fragment exists.
 */
package com.cyvotor.pablo.common;

import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class CouponEndDialogInjector {
  public static void injectCouponViewModel(CouponEndDialogFragment target,
      CouponViewModel couponViewModel) {
    target.couponViewModel = couponViewModel;
  }

  public static void injectSubscribeViewModel(CouponEndDialogFragment target,
      SubscribeViewModel subscribeViewModel) {
    target.subscribeViewModel = subscribeViewModel;
  }
}
