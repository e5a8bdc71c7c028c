/*
 * Dagger factory that builds a ReviewViewModel on every get(). The application goes to the
 * constructor, and the coupon, analytics and advantage services are set through
 * ReviewViewModelInjector. initialize runs last, and the finished instance is returned.
 */
package com.cyvotor.pablo.presentation.review;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReviewViewModelFactory implements Factory<ReviewViewModel> {
  private final Provider<Application> applicationProvider;
  private final Provider<CouponBO> couponApiProvider;
  private final Provider<EventLogger> analyticsProvider;
  private final Provider<AdvantageManager> advantageApiProvider;

  public ReviewViewModelFactory(Provider<Application> applicationProvider,
      Provider<CouponBO> couponApiProvider, Provider<EventLogger> analyticsProvider,
      Provider<AdvantageManager> advantageApiProvider) {
    this.applicationProvider = applicationProvider;
    this.couponApiProvider = couponApiProvider;
    this.analyticsProvider = analyticsProvider;
    this.advantageApiProvider = advantageApiProvider;
  }

  /**
   * Nothing is cached here: each call reads all four providers and returns a distinct instance.
   * Fragments get one shared instance only through ViewModelProviders in ReviewViewModelProvider.
   */
  public ReviewViewModel get() {
    ReviewViewModel instance = new ReviewViewModel(applicationProvider.get());
    ReviewViewModelInjector.setCouponApi(instance, couponApiProvider.get());
    ReviewViewModelInjector.setAnalyticsTracker(instance, analyticsProvider.get());
    ReviewViewModelInjector.setAdvantageApi(instance, advantageApiProvider.get());
    // initialize comes after all three setters, so it can rely on the injected fields.
    ReviewViewModelInjector.initializeModel(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static ReviewViewModelFactory create(Provider<Application> applicationProvider,
      Provider<CouponBO> couponApiProvider, Provider<EventLogger> analyticsProvider,
      Provider<AdvantageManager> advantageApiProvider) {
    return new ReviewViewModelFactory(applicationProvider, couponApiProvider, analyticsProvider, advantageApiProvider);
  }
}
