/*
 * Static helpers that write dependencies into package-visible fields of a CollectionItemViewModel
 * and then start it.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.analytics.EventLogger;

public final class CollectionItemViewModelInjector {
  public static void injectCollectionRepository(CollectionItemViewModel instance,
      CollectionRepository collectionRepository) {
    instance.collectionRepository = collectionRepository;
  }

  public static void injectMissionRepository(CollectionItemViewModel instance,
      MissionRepository missionRepository) {
    instance.missionRepository = missionRepository;
  }

  public static void injectCouponRepository(CollectionItemViewModel instance,
      CouponBO couponRepository) {
    instance.couponRepository = couponRepository;
  }

  public static void injectAnalyticsTracker(CollectionItemViewModel instance, EventLogger analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * Triggers loadCollections on the instance. CollectionItemViewModel_Factory.get calls this only
   * after all four inject methods, so whatever fields the load reads are already set.
   */
  public static void initialize(CollectionItemViewModel instance) {
    instance.loadCollections();
  }
}
