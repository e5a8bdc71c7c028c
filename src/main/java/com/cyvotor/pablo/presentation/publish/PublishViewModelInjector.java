/*
 * Static setters that each place one dependency into a PublishViewModel field, called one after
 * another by PublishViewModelInjector_Factory on a fresh instance. The factory calls initModel
 * last, so loadPublishData starts with every field already set.
 */
package com.cyvotor.pablo.presentation.publish;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;

public final class PublishViewModelInjector {
  public static void injectUser(PublishViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPublishRepository(
      PublishViewModel instance, PublishRepository publishRepository) {
    instance.publishRepository = publishRepository;
  }

  public static void injectDb(PublishViewModel instance, PixelItemRepository localDatabase) {
    instance.localDatabase = localDatabase;
  }

  public static void injectGalleryApi(PublishViewModel instance, GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectSessionRepository(PublishViewModel instance, LoginStore sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectAnalytics(PublishViewModel instance, EventLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectGalleryLikeViewModel(
      PublishViewModel instance, GalleryLikeViewModel galleryLikeViewModel) {
    instance.galleryLikeViewModel = galleryLikeViewModel;
  }

  /**
   * Starts loading the publish data; it belongs after all seven inject methods, since those only
   * assign fields and loading follows them.
   */
  public static void initModel(PublishViewModel instance) {
    instance.loadPublishData();
  }
}
