package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

/**
 * Field setters for Pixel3dViewModel. Field names differ from parameter types: the EventLogger
 * goes into dataStore, and the PixelBridgeController into modules.
 */
public final class Pixel3dViewModelInjector2 {
  public static void injectEventLogger(Pixel3dViewModel instance, EventLogger eventLogger) {
    instance.dataStore = eventLogger;
  }

  public static void injectDataSource(Pixel3dViewModel instance, Pixel3dRepository dataSource) {
    instance.drawingStore = dataSource;
  }

  public static void injectAdmob(Pixel3dViewModel instance, AdsTimestamps admob) {
    instance.adsManager = admob;
  }

  public static void injectAdvantage(Pixel3dViewModel instance, AdvantageManager advantage) {
    instance.advantageManager = advantage;
  }

  public static void injectGuide(Pixel3dViewModel instance, PixelBridgeController guide) {
    instance.modules = guide;
  }

  public static void injectApi(Pixel3dViewModel instance, StatTracker api) {
    instance.analytics = api;
  }

  /**
   * Call only after every inject method, because init() works on the fields they set.
   */
  public static void initialize(Pixel3dViewModel instance) {
    instance.init();
  }
}
