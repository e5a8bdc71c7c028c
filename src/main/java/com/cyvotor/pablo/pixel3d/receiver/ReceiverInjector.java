/*
 * Static setters that assign each of the nine injected fields of a given Pixel3dBridgeReceiver
 * directly, with no checks. They sit in the receiver's package so they can reach its
 * package-private fields. A test or a manual setup can use them in place of AndroidInjection.
 */
package com.cyvotor.pablo.pixel3d.receiver;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class ReceiverInjector {
  public static void setBillingManager(Pixel3dBridgeReceiver instance,
      BillingManager billingManager) {
    // Whatever is passed replaces the current field value, including null.
    instance.billingManager = billingManager;
  }

  public static void setAdmobAds(Pixel3dBridgeReceiver instance, AdsTimestamps admobAds) {
    instance.admobAds = admobAds;
  }

  /**
   * A null adsController makes showRewarded and showInterstitial return without showing an ad.
   */
  public static void setAdsController(Pixel3dBridgeReceiver instance, AdManager adsController) {
    instance.adsController = adsController;
  }

  public static void setAdvantageManager(Pixel3dBridgeReceiver instance,
      AdvantageManager advantageManager) {
    instance.advantageManager = advantageManager;
  }

  public static void setCouponManager(Pixel3dBridgeReceiver instance, CouponBO couponManager) {
    instance.couponManager = couponManager;
  }

  public static void setAchievementCollector(Pixel3dBridgeReceiver instance,
      AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }

  public static void setPixelRepository(Pixel3dBridgeReceiver instance,
      PixelItemRepository pixelRepository) {
    instance.pixelRepository = pixelRepository;
  }

  public static void setAppEvents(Pixel3dBridgeReceiver instance, AchievementTracker appEvents) {
    instance.appEvents = appEvents;
  }

  public static void setMusicManager(Pixel3dBridgeReceiver instance,
      ToggleSettingsStore musicManager) {
    instance.musicManager = musicManager;
  }
}
