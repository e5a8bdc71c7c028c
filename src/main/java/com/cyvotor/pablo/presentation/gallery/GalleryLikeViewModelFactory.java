/*
 * Builds GalleryLikeViewModel instances for Dagger from five providers. Each get call delegates to
 * createGalleryLikeViewModel, which passes the Application to the constructor, hands the four
 * repositories to GalleryLikeViewModelMembersInjector as field assignments, and calls initialize
 * last. No instance is cached, and each call pulls fresh values from every provider.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GalleryLikeViewModelFactory implements Factory<GalleryLikeViewModel> {
  private final Provider<Application> application;

  private final Provider<PixelItemRepository> database;

  private final Provider<GalleryRepository> galleryApi;

  private final Provider<UserRepository> userApi;

  private final Provider<PublishRepository> publishApi;

  @Override
  public GalleryLikeViewModel get() {
    return createGalleryLikeViewModel();
  }

  public GalleryLikeViewModelFactory(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<UserRepository> userApi,
      Provider<PublishRepository> publishApi) {
    this.application = application;
    this.database = database;
    this.galleryApi = galleryApi;
    this.userApi = userApi;
    this.publishApi = publishApi;
  }

  public GalleryLikeViewModel createGalleryLikeViewModel() {
    // Only the Application goes through the constructor; the other four dependencies are set as
    // fields afterwards.
    GalleryLikeViewModel instance = new GalleryLikeViewModel(application.get());
    GalleryLikeViewModelMembersInjector.injectDatabase(instance, database.get());
    GalleryLikeViewModelMembersInjector.injectGalleryApi(instance, galleryApi.get());
    GalleryLikeViewModelMembersInjector.injectUserRepository(instance, userApi.get());
    GalleryLikeViewModelMembersInjector.injectPublishRepository(instance, publishApi.get());
    // Must stay after the four injections: initialize calls subscribeToData on the instance, which
    // then runs with localDb, galleryApi, userRepository and publishRepository already assigned.
    GalleryLikeViewModelMembersInjector.initialize(instance);
    return instance;
  }

  /**
   * Same as the constructor; the providers are stored, and none is resolved until get runs.
   */
  public static GalleryLikeViewModelFactory create(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<UserRepository> userApi,
      Provider<PublishRepository> publishApi) {
    return new GalleryLikeViewModelFactory(application, database, galleryApi, userApi, publishApi);
  }
}
