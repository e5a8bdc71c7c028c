/*
 * Dagger Factory that builds a new PublishViewModel each time get is called. It constructs the
 * model with the Application, then takes one value from each of the seven other Providers and
 * passes it to the matching PublishViewModelInjector setter, and finally calls initModel to start
 * loading. Each Provider is asked anew on every call, so whether dependencies are shared between
 * models depends on how those Providers are scoped. The static create method only forwards its
 * arguments to the constructor.
 */
package com.cyvotor.pablo.presentation.publish;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;

/**
 * Implements the raw Factory type, so get returns Object and callers cast it;
 * providePublishViewModel gives the typed result.
 */
public final class PublishViewModelInjector_Factory implements dagger.internal.Factory {
  /**
   * All eight Provider fields are final and set once in the constructor.
   */
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<UserRepository> userRepositoryProvider;

  private final javax.inject.Provider<PublishRepository> publishRepositoryProvider;

  private final javax.inject.Provider<PixelItemRepository> pixelItemRepositoryProvider;

  private final javax.inject.Provider<GalleryRepository> galleryRepositoryProvider;

  private final javax.inject.Provider<LoginStore> loginStoreProvider;

  private final javax.inject.Provider<EventLogger> eventLoggerProvider;

  private final javax.inject.Provider<GalleryLikeViewModel> galleryLikeViewModelProvider;

  /**
   * Each call builds and starts loading a fresh model rather than returning a cached one.
   */
  @Override
  public Object get() {
    return providePublishViewModel();
  }

  public PublishViewModelInjector_Factory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<PublishRepository> publishRepositoryProvider,
      javax.inject.Provider<PixelItemRepository> pixelItemRepositoryProvider,
      javax.inject.Provider<GalleryRepository> galleryRepositoryProvider,
      javax.inject.Provider<LoginStore> loginStoreProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider,
      javax.inject.Provider<GalleryLikeViewModel> galleryLikeViewModelProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.publishRepositoryProvider = publishRepositoryProvider;
    this.pixelItemRepositoryProvider = pixelItemRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.galleryLikeViewModelProvider = galleryLikeViewModelProvider;
  }

  public PublishViewModel providePublishViewModel() {
    // The Application goes to the constructor; the other dependencies are assigned to fields
    // afterwards.
    PublishViewModel instance = new PublishViewModel(applicationProvider.get());
    // These setters only assign fields, so their order among themselves does not matter.
    PublishViewModelInjector.injectUser(instance, userRepositoryProvider.get());
    PublishViewModelInjector.injectPublishRepository(instance, publishRepositoryProvider.get());
    PublishViewModelInjector.injectDb(instance, pixelItemRepositoryProvider.get());
    PublishViewModelInjector.injectGalleryApi(instance, galleryRepositoryProvider.get());
    PublishViewModelInjector.injectSessionRepository(instance, loginStoreProvider.get());
    PublishViewModelInjector.injectAnalytics(instance, eventLoggerProvider.get());
    PublishViewModelInjector.injectGalleryLikeViewModel(
        instance, galleryLikeViewModelProvider.get());
    // Must stay last: moving it above an inject call would start loading with that field still
    // unset.
    PublishViewModelInjector.initModel(instance);
    return instance;
  }

  public static PublishViewModelInjector_Factory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<PublishRepository> publishRepositoryProvider,
      javax.inject.Provider<PixelItemRepository> pixelItemRepositoryProvider,
      javax.inject.Provider<GalleryRepository> galleryRepositoryProvider,
      javax.inject.Provider<LoginStore> loginStoreProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider,
      javax.inject.Provider<GalleryLikeViewModel> galleryLikeViewModelProvider) {
    return new PublishViewModelInjector_Factory(
        applicationProvider,
        userRepositoryProvider,
        publishRepositoryProvider,
        pixelItemRepositoryProvider,
        galleryRepositoryProvider,
        loginStoreProvider,
        eventLoggerProvider,
        galleryLikeViewModelProvider);
  }
}
