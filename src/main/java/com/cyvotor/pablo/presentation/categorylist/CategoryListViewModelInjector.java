/*
 * Writes each dependency into the matching package-private field of CategoryListViewModel, and
 * loadData forwards to the model's own loadData. The factory calls the five setters before
 * loadData because the subscriptions read those fields.
 */
package com.cyvotor.pablo.presentation.categorylist;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class CategoryListViewModelInjector {
  public static void injectStatTracker(
      CategoryListViewModel instance, StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void injectCategoryDatabase(
      CategoryListViewModel instance, PixelItemRepository categoryDatabase) {
    instance.categoryDatabase = categoryDatabase;
  }

  public static void injectMissionRepository(
      CategoryListViewModel instance, MissionRepository missionRepository) {
    instance.missionRepository = missionRepository;
  }

  public static void injectCouponRepository(
      CategoryListViewModel instance, CouponBO couponRepository) {
    instance.couponRepository = couponRepository;
  }

  public static void injectEventLogger(
      CategoryListViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * Exposed here so the factory can start the subscriptions after injection through the same
   * helper it uses for the fields.
   */
  public static void loadData(CategoryListViewModel instance) {
    instance.loadData();
  }
}
