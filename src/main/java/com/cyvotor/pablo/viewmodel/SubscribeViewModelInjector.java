/*
 * Writes dependencies straight into SubscribeViewModel's fields instead of going through setters,
 * and stores each value as given with no null check. Overload resolution is by parameter type,
 * which works only because each of the nine dependencies has a distinct type.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;

/**
 * Field setters for SubscribeViewModel, one overload per dependency type. injectInit runs init, so
 * call it after them.
 */
public final class SubscribeViewModelInjector {

  public static void inject(SubscribeViewModel instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  /**
   * The PurchaseManager value lands in a field named purchaseHelper, not one named after its type.
   */
  public static void inject(SubscribeViewModel instance, PurchaseManager purchaseHelper) {
    instance.purchaseHelper = purchaseHelper;
  }

  public static void inject(SubscribeViewModel instance, StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void inject(SubscribeViewModel instance, AdvantageManager advantageManager) {
    instance.advantageManager = advantageManager;
  }

  /**
   * The CouponBO value is stored as couponManager; likewise the SubscriptionBO value below goes to
   * subscriptionRepository, so search by field name rather than by type.
   */
  public static void inject(SubscribeViewModel instance, CouponBO couponManager) {
    instance.couponManager = couponManager;
  }

  public static void inject(SubscribeViewModel instance, SubscriptionBO subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void inject(SubscribeViewModel instance, BannerRepository bannerRepository) {
    instance.bannerRepository = bannerRepository;
  }

  public static void inject(SubscribeViewModel instance, AppsFlyerTracker appsFlyerTracker) {
    instance.appsFlyerTracker = appsFlyerTracker;
  }

  public static void inject(SubscribeViewModel instance, AchievementTracker achievementTracker) {
    instance.achievementTracker = achievementTracker;
  }

  /**
   * Every call runs init again, so the factory's single call per instance is what keeps init to
   * one run.
   */
  public static void injectInit(SubscribeViewModel instance) {
    instance.init();
  }
}
