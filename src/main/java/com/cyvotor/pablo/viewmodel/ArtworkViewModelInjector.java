/*
 * Wires an ArtworkViewModel from outside by writing its package-visible fields directly. Four
 * static setters each store one dependency with no checks, and injectMembers then calls loadItems
 * on the instance. Nothing here enforces an order, so callers run the setters first if loadItems
 * is to see the dependencies.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

/**
 * Static setters that wire an ArtworkViewModel. Each one only assigns a field, with no null check.
 */
public final class ArtworkViewModelInjector {

  public static void injectPixelRepository(ArtworkViewModel instance, PixelItemRepository pixelRepository) {
    instance.pixelRepository = pixelRepository;
  }

  public static void injectPixel3dRepository(ArtworkViewModel instance, Pixel3dRepository pixel3dRepository) {
    instance.pixel3dRepository = pixel3dRepository;
  }

  public static void injectStatTracker(ArtworkViewModel instance, StatTracker statTracker) {
    instance.statTracker = statTracker;
  }

  public static void injectEventLogger(ArtworkViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * This is the only method here that runs code on the instance, and each call invokes loadItems
   * again.
   */
  public static void injectMembers(ArtworkViewModel instance) {
    instance.loadItems();
  }
}
