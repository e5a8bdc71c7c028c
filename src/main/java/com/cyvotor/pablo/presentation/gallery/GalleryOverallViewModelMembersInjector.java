/*
 * Static setters assign the six dependencies of a GalleryOverallViewModel to its fields, and
 * initialize triggers its first refresh. GalleryOverallViewModelFactory2 calls all six setters in
 * a fixed order and then initialize, so the view model's dependencies are in place before refresh
 * runs.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Parameter names differ from the fields they set: database fills pixelStore, userApi fills
 * userSession, eventLogger fills actionRecorder and loginStore fills loginStateSource.
 */
public final class GalleryOverallViewModelMembersInjector {
  public static void injectDatabase(GalleryOverallViewModel instance, PixelItemRepository database) {
    instance.pixelStore = database;
  }

  public static void injectGalleryRepository(GalleryOverallViewModel instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectPublishRepository(GalleryOverallViewModel instance,
      PublishRepository publishRepository) {
    instance.publishRepository = publishRepository;
  }

  /**
   * The UserRepository is stored in userSession, so code in the view model reaches it under that
   * name.
   */
  public static void injectUserApi(GalleryOverallViewModel instance, UserRepository userApi) {
    instance.userSession = userApi;
  }

  public static void injectEventLogger(GalleryOverallViewModel instance,
      EventLogger eventLogger) {
    instance.actionRecorder = eventLogger;
  }

  public static void injectLoginStore(GalleryOverallViewModel instance,
      LoginStore loginStore) {
    instance.loginStateSource = loginStore;
  }

  /**
   * Calls refresh directly on the instance; calling this before the setters would refresh with
   * fields still unassigned.
   */
  public static void initialize(GalleryOverallViewModel instance) {
    instance.refresh();
  }
}
