package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Field setters plus an init hook for PixelationListViewModel. Field names differ from the
 * parameters, for example database goes into store and api into itemApiClient.
 */
public final class PixelationListViewModelInjector {
  /**
   * Must run after every inject method, because it starts loading items using the injected fields.
   */
  public static void init(PixelationListViewModel instance) {
    instance.loadPixelationItems();
  }

  public static void injectAnalytics(PixelationListViewModel instance, EventLogger analytics) {
    instance.eventTracker = analytics;
  }

  public static void injectDatabase(PixelationListViewModel instance,
      PixelItemRepository database) {
    instance.store = database;
  }

  public static void injectApi(PixelationListViewModel instance, StatTracker api) {
    instance.itemApiClient = api;
  }

  public static void injectUserLocal(PixelationListViewModel instance, UserRepository userLocal) {
    instance.userInfoRepository = userLocal;
  }

  public static void injectUserRemote(PixelationListViewModel instance,
      UserPreferences userRemote) {
    instance.userCountRepository = userRemote;
  }

  public static void injectBillingManager(PixelationListViewModel instance,
      PurchaseManager billingManager) {
    instance.billingManager = billingManager;
  }
}
