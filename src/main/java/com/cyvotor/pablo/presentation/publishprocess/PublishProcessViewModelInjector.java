/*
 * Writes dependencies straight into PublishProcessViewModel's package-visible fields, one setter
 * per field, and offers start to trigger the initial load. Callers such as
 * PublishProcessViewModelFactory set every field first and call start last.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class PublishProcessViewModelInjector {
  /**
   * The repository is stored in the field named userSession; only the assignment happens here.
   */
  public static void injectUserSession(PublishProcessViewModel instance,
      UserRepository userSession) {
    instance.userSession = userSession;
  }

  public static void injectPublishApi(PublishProcessViewModel instance,
      PublishRepository publishApi) {
    instance.publishApi = publishApi;
  }

  public static void injectPixelItemDao(PublishProcessViewModel instance,
      PixelItemRepository pixelItemDao) {
    instance.pixelItemDao = pixelItemDao;
  }

  public static void injectGalleryRepository(PublishProcessViewModel instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectLoginStore(PublishProcessViewModel instance, LoginStore loginStore) {
    instance.loginStore = loginStore;
  }

  public static void injectEventLogger(PublishProcessViewModel instance,
      EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectAchievementTracker(PublishProcessViewModel instance, AchievementTracker achievementTracker) {
    instance.achievementTracker = achievementTracker;
  }

  /**
   * Triggers loadPublishData on the instance; it assumes the inject methods have already populated
   * the fields.
   */
  public static void start(PublishProcessViewModel instance) {
    instance.loadPublishData();
  }
}
