/*
 * Holds one static method per dependency, each assigning straight to a package-visible field of
 * TutorialCompleteViewModel, plus initialize, which calls reset. TutorialCompleteViewModelFactory
 * calls the seven setters and then initialize. Calling initialize earlier would run reset while
 * some fields still hold whatever they had before.
 */
package com.cyvotor.pablo.presentation.tutorial;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Static setters that write straight into the view model's fields. The field names differ from the
 * injected types: CouponConfig goes to pixelRepository.
 */
public final class TutorialCompleteViewModelInjector {
  public static void injectStatTracker(TutorialCompleteViewModel instance, StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void injectDatabase(TutorialCompleteViewModel instance,
      PixelItemRepository database) {
    instance.database = database;
  }

  public static void injectCoupon(TutorialCompleteViewModel instance, CouponBO couponBO) {
    // The CouponBO lands in couponRepository, so code reading the view model must look there, not
    // in a field named for its type.
    instance.couponRepository = couponBO;
  }

  public static void injectMessageQueue(TutorialCompleteViewModel instance, MessageQueue messageQueue) {
    instance.messageQueue = messageQueue;
  }

  public static void injectAdvantage(TutorialCompleteViewModel instance,
      AdvantageManager advantageManager) {
    // The AdvantageManager is kept under advantageRepository.
    instance.advantageRepository = advantageManager;
  }

  public static void injectCouponConfig(TutorialCompleteViewModel instance,
      CouponConfig couponConfig) {
    instance.pixelRepository = couponConfig;
  }

  public static void injectEventLogger(TutorialCompleteViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * Adds no logic of its own; its only effect is reset, so it belongs after every inject call.
   */
  public static void initialize(TutorialCompleteViewModel instance) {
    instance.reset();
  }
}
