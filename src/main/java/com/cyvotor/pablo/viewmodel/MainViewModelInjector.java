/*
 * Writes each of MainViewModel's fifteen dependency fields through its own static setter, with no
 * null checks, so a repeated call simply overwrites the field. injectMembers is the one method
 * that runs code on the instance, calling initialize. MainViewModelFactory calls it after every
 * setter.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.di.database.SectionStore;

/**
 * Static field setters for MainViewModel.
 */
public final class MainViewModelInjector {

  public static void injectSectionRepository(MainViewModel instance, SectionStore sectionRepository) {
    instance.sectionRepository = sectionRepository;
  }

  public static void injectUser(MainViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * The factory feeds this setter from its databaseProvider.
   */
  public static void injectDatabase(MainViewModel instance, PixelItemRepository pixelItemRepository) {
    instance.pixelItemRepository = pixelItemRepository;
  }

  public static void injectBanner(MainViewModel instance, BannerRepository bannerRepository) {
    instance.bannerRepository = bannerRepository;
  }

  public static void injectStatTracker(MainViewModel instance,
      StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void injectSync(MainViewModel instance,
      SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectProduct(MainViewModel instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void injectCollection(MainViewModel instance,
      CollectionRepository collectionRepository) {
    instance.collectionRepository = collectionRepository;
  }

  public static void injectMission(MainViewModel instance,
      MissionRepository missionRepository) {
    instance.missionRepository = missionRepository;
  }

  public static void injectPublish(MainViewModel instance,
      PublishRepository publishRepository) {
    instance.publishRepository = publishRepository;
  }

  public static void injectCoupon(MainViewModel instance, CouponBO couponRepository) {
    instance.couponRepository = couponRepository;
  }

  public static void injectMessageQueue(MainViewModel instance, MessageQueue messageQueue) {
    instance.messageQueue = messageQueue;
  }

  public static void injectEventLogger(MainViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * MainViewModelFactory feeds this BillingManager from its billingProvider.
   */
  public static void injectBillingData(MainViewModel instance, BillingManager billingClient) {
    instance.billingClient = billingClient;
  }

  /**
   * MainViewModelFactory feeds this PurchaseManager from its billingDataProvider.
   */
  public static void injectBilling(MainViewModel instance,
      PurchaseManager subscriptionClient) {
    instance.subscriptionClient = subscriptionClient;
  }

  /**
   * Each call runs initialize again. Calling it before the setters would run initialize against
   * whatever the fields held at that moment.
   */
  public static void injectMembers(MainViewModel instance) {
    instance.initialize();
  }
}
