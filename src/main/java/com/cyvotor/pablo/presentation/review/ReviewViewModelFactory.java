package com.cyvotor.pablo.presentation.review;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;

/**
 * Builds review view models with their application, coupon, analytics and advantage dependencies.
 */
public final class ReviewViewModelFactory implements dagger.a.c {
  private final javax.a.a_2<Application> applicationProvider;
  private final javax.a.a_2<CouponBO> couponApiProvider;
  private final javax.a.a_2<EventLogger> analyticsProvider;
  private final javax.a.a_2<AdvantageManager> advantageApiProvider;

  public ReviewViewModelFactory(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<CouponBO> couponApiProvider, javax.a.a_2<EventLogger> analyticsProvider,
      javax.a.a_2<AdvantageManager> advantageApiProvider) {
    this.applicationProvider = applicationProvider;
    this.couponApiProvider = couponApiProvider;
    this.analyticsProvider = analyticsProvider;
    this.advantageApiProvider = advantageApiProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * A new instance is built on every call. The order matters: construct, set all three fields,
   * then initialize, so initialize never sees unset fields.
   */
  public ReviewViewModel get() {
    ReviewViewModel instance = new ReviewViewModel(applicationProvider.b());
    ReviewViewModelInjector.setCouponApi(instance, couponApiProvider.b());
    ReviewViewModelInjector.setAnalyticsTracker(instance, analyticsProvider.b());
    ReviewViewModelInjector.setAdvantageApi(instance, advantageApiProvider.b());
    ReviewViewModelInjector.initializeModel(instance);
    return instance;
  }

  /**
   * Equivalent to the constructor. Each provider is resolved only when get runs.
   */
  public static ReviewViewModelFactory create(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<CouponBO> couponApiProvider, javax.a.a_2<EventLogger> analyticsProvider,
      javax.a.a_2<AdvantageManager> advantageApiProvider) {
    return new ReviewViewModelFactory(applicationProvider, couponApiProvider, analyticsProvider, advantageApiProvider);
  }
}
