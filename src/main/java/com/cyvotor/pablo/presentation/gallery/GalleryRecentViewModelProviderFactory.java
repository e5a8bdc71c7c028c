/*
 * Builds a new GalleryRecentViewModel on every get() call. It constructs the instance from the
 * Application, then injects the database, gallery repository, publish repository and event logger
 * through GalleryRecentViewModelInjector. Finally it calls init so observeSources starts on a
 * fully populated instance. Each dependency comes from its own Provider, read again on every call,
 * and create is a static shorthand for the constructor.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryRecentViewModelProviderFactory implements dagger.internal.Factory {
  /**
   * Providers are stored rather than read, so no dependency is obtained until get() runs.
   */
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<PixelItemRepository> databaseProvider;

  private final javax.inject.Provider<GalleryRepository> galleryRepositoryProvider;

  private final javax.inject.Provider<PublishRepository> publishRepositoryProvider;

  private final javax.inject.Provider<EventLogger> eventLoggerProvider;

  public GalleryRecentViewModelProviderFactory(javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<PixelItemRepository> databaseProvider,
      javax.inject.Provider<GalleryRepository> galleryRepositoryProvider, javax.inject.Provider<PublishRepository> publishRepositoryProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.publishRepositoryProvider = publishRepositoryProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public GalleryRecentViewModel get() {
    // Only the Application is passed through the constructor; every other dependency is set by
    // field injection.
    GalleryRecentViewModel instance = new GalleryRecentViewModel(applicationProvider.get());
    GalleryRecentViewModelInjector.injectDatabase(instance, databaseProvider.get());
    GalleryRecentViewModelInjector.injectGalleryRepository(instance, galleryRepositoryProvider.get());
    GalleryRecentViewModelInjector.injectPublishRepository(instance, publishRepositoryProvider.get());
    GalleryRecentViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    // Keep this after the four inject calls so the instance is fully populated when observeSources
    // starts.
    GalleryRecentViewModelInjector.init(instance);
    return instance;
  }

  public static GalleryRecentViewModelProviderFactory create(
      javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<PixelItemRepository> databaseProvider,
      javax.inject.Provider<GalleryRepository> galleryRepositoryProvider, javax.inject.Provider<PublishRepository> publishRepositoryProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider) {
    // Equivalent to calling the constructor; the argument order must match it.
    return new GalleryRecentViewModelProviderFactory(applicationProvider, databaseProvider, galleryRepositoryProvider, publishRepositoryProvider, eventLoggerProvider);
  }
}
