/*
 * Static helpers that set GalleryRecentViewModel's dependency fields directly, plus init, which
 * starts the model.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryRecentViewModelInjector {
  /**
   * GalleryRecentViewModelProviderFactory calls this last, after all four inject methods, so the
   * fields are set by the time observeSources runs.
   */
  public static void init(GalleryRecentViewModel instance) {
    instance.observeSources();
  }

  public static void injectEventLogger(GalleryRecentViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectGalleryRepository(GalleryRecentViewModel instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  /**
   * The PixelItemRepository goes into the field named database.
   */
  public static void injectDatabase(GalleryRecentViewModel instance, PixelItemRepository database) {
    instance.database = database;
  }

  public static void injectPublishRepository(GalleryRecentViewModel instance,
      PublishRepository publishRepository) {
    instance.publishRepository = publishRepository;
  }
}
