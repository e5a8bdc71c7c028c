/*
 * Builds SubscribeViewModel instances through Dagger's Factory contract. The constructor stores
 * one Provider per dependency. Each get() call asks every provider for a value, constructs the
 * view model from the Application alone, and sets the other nine dependencies through
 * SubscribeViewModelInjector. Only after that does it run injectInit. The order matters: init must
 * run after every field is set, or it sees a dependency that has not been assigned yet. Nothing is
 * cached here, so every get() returns a new view model; whether the dependencies themselves are
 * shared depends only on the providers passed in.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  /**
   * Feeds the constructor argument. The nine providers below feed field setters after
   * construction.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<StatTracker> statTrackerProvider;

  private final Provider<AdvantageManager> advantageManagerProvider;

  private final Provider<CouponBO> couponProvider;

  private final Provider<SubscriptionBO> subscriptionProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<AppsFlyerTracker> appsFlyerTrackerProvider;

  private final Provider<AchievementTracker> achievementTrackerProvider;

  public SubscribeViewModelFactory(Provider<Application> applicationProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<AdvantageManager> advantageManagerProvider,
      Provider<CouponBO> couponProvider,
      Provider<SubscriptionBO> subscriptionProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AppsFlyerTracker> appsFlyerTrackerProvider,
      Provider<AchievementTracker> achievementTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.advantageManagerProvider = advantageManagerProvider;
    this.couponProvider = couponProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.appsFlyerTrackerProvider = appsFlyerTrackerProvider;
    this.achievementTrackerProvider = achievementTrackerProvider;
  }

  @Override
  public SubscribeViewModel get() {
    // The view model is constructed first, with only the Application; field injection follows, so
    // the view model's constructor cannot use any of the injected fields.
    SubscribeViewModel instance = newInstance(applicationProvider.get());
    // Java picks each inject overload by the argument's static type, so these nine calls reach
    // nine different setters; adding a dependency whose type matches an existing one would need a
    // separately named setter.
    SubscribeViewModelInjector.inject(instance, billingManagerProvider.get());
    SubscribeViewModelInjector.inject(instance, purchaseManagerProvider.get());
    SubscribeViewModelInjector.inject(instance, statTrackerProvider.get());
    SubscribeViewModelInjector.inject(instance, advantageManagerProvider.get());
    SubscribeViewModelInjector.inject(instance, couponProvider.get());
    SubscribeViewModelInjector.inject(instance, subscriptionProvider.get());
    SubscribeViewModelInjector.inject(instance, bannerRepositoryProvider.get());
    SubscribeViewModelInjector.inject(instance, appsFlyerTrackerProvider.get());
    SubscribeViewModelInjector.inject(instance, achievementTrackerProvider.get());
    // init runs last, once all nine fields are set; moving this call above any inject line would
    // run init before that dependency is assigned.
    SubscribeViewModelInjector.injectInit(instance);
    return instance;
  }

  /**
   * Only wraps the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public static SubscribeViewModelFactory create(Provider<Application> applicationProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<AdvantageManager> advantageManagerProvider,
      Provider<CouponBO> couponProvider,
      Provider<SubscriptionBO> subscriptionProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AppsFlyerTracker> appsFlyerTrackerProvider,
      Provider<AchievementTracker> achievementTrackerProvider) {
    return new SubscribeViewModelFactory(applicationProvider, billingManagerProvider,
        purchaseManagerProvider, statTrackerProvider, advantageManagerProvider, couponProvider,
        subscriptionProvider, bannerRepositoryProvider, appsFlyerTrackerProvider,
        achievementTrackerProvider);
  }

  /**
   * Creates the view model with the Application only, with no fields set and init not run; a
   * caller using this directly must do the injection and injectInit itself.
   */
  public static SubscribeViewModel newInstance(Application application) {
    return new SubscribeViewModel(application);
  }
}
