/*
 * Static helpers that assign ReviewViewModel's package-private service fields and call its
 * initialize hook. ReviewViewModelFactory calls the three setters before initializeModel.
 */
package com.cyvotor.pablo.presentation.review;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;

public final class ReviewViewModelInjector {
  public static void setCouponApi(ReviewViewModel instance, CouponBO couponApi) {
    instance.couponApi = couponApi;
  }

  public static void setAnalyticsTracker(ReviewViewModel instance,
      EventLogger analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void setAdvantageApi(ReviewViewModel instance,
      AdvantageManager advantageApi) {
    instance.advantageApi = advantageApi;
  }

  /**
   * Call only after the setters, so that initialize sees the injected services.
   */
  public static void initializeModel(ReviewViewModel instance) {
    instance.initialize();
  }
}
