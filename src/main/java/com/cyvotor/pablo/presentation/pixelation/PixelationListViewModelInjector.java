/*
 * Setters that place each dependency into a PixelationListViewModel field, plus an init hook that
 * calls loadPixelationItems. Because init is a separate step, a caller can run it after every
 * setter, and PixelationListViewModel_Factory does exactly that.
 */
package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Field setters plus an init hook for PixelationListViewModel.
 */
public final class PixelationListViewModelInjector {
  public static void init(PixelationListViewModel instance) {
    instance.loadPixelationItems();
  }

  /**
   * Parameter and field names differ here: analytics goes into eventTracker.
   */
  public static void injectAnalytics(PixelationListViewModel instance, EventLogger analytics) {
    instance.eventTracker = analytics;
  }

  /**
   * The repository is stored in the field named store.
   */
  public static void injectDatabase(PixelationListViewModel instance,
      PixelItemRepository database) {
    instance.store = database;
  }

  public static void injectStatTracker(PixelationListViewModel instance, StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void injectUserInfoRepository(PixelationListViewModel instance, UserRepository userInfoRepository) {
    instance.userInfoRepository = userInfoRepository;
  }

  /**
   * The UserPreferences value is stored in userCountRepository.
   */
  public static void injectUserCountRepository(PixelationListViewModel instance,
      UserPreferences userCountRepository) {
    instance.userCountRepository = userCountRepository;
  }

  public static void injectBillingManager(PixelationListViewModel instance,
      PurchaseManager billingManager) {
    instance.billingManager = billingManager;
  }
}
