/*
 * Static setters that write each repository into a field of a GalleryLikeViewModel, plus
 * initialize, which starts its data subscription.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryLikeViewModelMembersInjector {
  public static void injectDatabase(GalleryLikeViewModel instance, PixelItemRepository database) {
    // The database parameter lands in the field localDb.
    instance.localDb = database;
  }

  public static void injectGalleryApi(GalleryLikeViewModel instance, GalleryRepository galleryApi) {
    instance.galleryApi = galleryApi;
  }

  public static void injectUserRepository(GalleryLikeViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPublishRepository(GalleryLikeViewModel instance,
      PublishRepository publishRepository) {
    instance.publishRepository = publishRepository;
  }

  /**
   * GalleryLikeViewModelFactory calls this after every inject method, so subscribeToData starts
   * with all fields set.
   */
  public static void initialize(GalleryLikeViewModel instance) {
    instance.subscribeToData();
  }
}
