/*
 * Static setters that write dependencies straight into Pixel3dViewModel fields, which must be
 * accessible from this package, plus a hook that runs init.
 */
package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

/**
 * Field setters for Pixel3dViewModel.
 */
public final class Pixel3dViewModelInjector2 {
  public static void injectEventLogger(Pixel3dViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectDataSource(Pixel3dViewModel instance, Pixel3dRepository dataSource) {
    // The repository is stored in the drawingStore field.
    instance.drawingStore = dataSource;
  }

  public static void injectAdmob(Pixel3dViewModel instance, AdsTimestamps admob) {
    // The ads timestamps go into the admobRepository field.
    instance.admobRepository = admob;
  }

  public static void injectAdvantage(Pixel3dViewModel instance, AdvantageManager advantage) {
    instance.advantageManager = advantage;
  }

  public static void injectModules(Pixel3dViewModel instance, PixelBridgeController modules) {
    instance.modules = modules;
  }

  public static void injectAnalytics(Pixel3dViewModel instance, StatTracker analytics) {
    instance.analytics = analytics;
  }

  /**
   * Call only after the setters; Pixel3dViewModelFactory2 does this, making init the last step.
   */
  public static void initialize(Pixel3dViewModel instance) {
    instance.init();
  }
}
