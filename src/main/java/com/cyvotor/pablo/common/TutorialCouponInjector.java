/*
 * Sets the two view model fields of a TutorialCouponEndDialogFragment directly, one static method
 * per field, before the fragment uses them.
 */
package com.cyvotor.pablo.common;

import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class TutorialCouponInjector {
  public static void injectCouponViewModel(TutorialCouponEndDialogFragment target,
      CouponViewModel couponViewModel) {
    target.couponViewModel = couponViewModel;
  }

  public static void injectSubscribeViewModel(TutorialCouponEndDialogFragment target,
      SubscribeViewModel subscribeViewModel) {
    target.subscribeViewModel = subscribeViewModel;
  }
}
