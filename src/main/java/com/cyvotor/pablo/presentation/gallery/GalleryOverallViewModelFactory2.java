package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Every get() builds a new GalleryOverallViewModel; nothing is cached between calls.
 */
public final class GalleryOverallViewModelFactory2 implements Factory<GalleryOverallViewModel> {
  private final Provider<Application> application;

  private final Provider<PixelItemRepository> database;

  private final Provider<GalleryRepository> galleryApi;

  private final Provider<PublishRepository> publishApi;

  private final Provider<UserRepository> userApi;

  /**
   * preferences supplies an EventLogger and accountSettings supplies a LoginStore. The types, not
   * the names, decide what gets injected.
   */
  private final Provider<EventLogger> preferences;

  private final Provider<LoginStore> accountSettings;

  @Override
  public GalleryOverallViewModel get() {
    return createOverallViewModel();
  }

  /**
   * publishApi comes before userApi here, unlike in GalleryLikeViewModelFactory.
   */
  public GalleryOverallViewModelFactory2(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<PublishRepository> publishApi,
      Provider<UserRepository> userApi,
      Provider<EventLogger> preferences,
      Provider<LoginStore> accountSettings) {
    this.application = application;
    this.database = database;
    this.galleryApi = galleryApi;
    this.publishApi = publishApi;
    this.userApi = userApi;
    this.preferences = preferences;
    this.accountSettings = accountSettings;
  }

  public GalleryOverallViewModel createOverallViewModel() {
    // All six fields are injected before initialize, which calls refresh. Calling it any earlier
    // would run refresh with those fields still unset.
    GalleryOverallViewModel instance = new GalleryOverallViewModel(application.get());
    GalleryOverallViewModelMembersInjector.injectDatabase(instance, database.get());
    GalleryOverallViewModelMembersInjector.injectGalleryApi(instance, galleryApi.get());
    GalleryOverallViewModelMembersInjector.injectPublishApi(instance, publishApi.get());
    GalleryOverallViewModelMembersInjector.injectUserApi(instance, userApi.get());
    GalleryOverallViewModelMembersInjector.injectPreferences(instance, preferences.get());
    GalleryOverallViewModelMembersInjector.injectAccountSettings(instance, accountSettings.get());
    GalleryOverallViewModelMembersInjector.initialize(instance);
    return instance;
  }

  public static GalleryOverallViewModelFactory2 create(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<PublishRepository> publishApi,
      Provider<UserRepository> userApi,
      Provider<EventLogger> preferences,
      Provider<LoginStore> accountSettings) {
    return new GalleryOverallViewModelFactory2(application, database, galleryApi, publishApi, userApi, preferences, accountSettings);
  }
}
