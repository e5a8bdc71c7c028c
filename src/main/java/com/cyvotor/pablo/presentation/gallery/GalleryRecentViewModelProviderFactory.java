package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryRecentViewModelProviderFactory implements dagger.a.c {
  private final javax.a.a_2<Application> applicationProvider;

  private final javax.a.a_2<PixelItemRepository> databaseProvider;

  private final javax.a.a_2<GalleryRepository> galleryApiProvider;

  private final javax.a.a_2<PublishRepository> publishApiProvider;

  private final javax.a.a_2<EventLogger> dataSourceProvider;

  @Override
  public Object b() {
    return get();
  }

  public GalleryRecentViewModelProviderFactory(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<PixelItemRepository> databaseProvider,
      javax.a.a_2<GalleryRepository> galleryApiProvider, javax.a.a_2<PublishRepository> publishApiProvider,
      javax.a.a_2<EventLogger> dataSourceProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.galleryApiProvider = galleryApiProvider;
    this.publishApiProvider = publishApiProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each call builds a fresh GalleryRecentViewModel and asks every provider again. Nothing is
   * cached here.
   */
  public GalleryRecentViewModel get() {
    GalleryRecentViewModel instance = new GalleryRecentViewModel(applicationProvider.b());
    GalleryRecentViewModelInjector.injectDatabase(instance, databaseProvider.b());
    GalleryRecentViewModelInjector.injectGalleryApi(instance, galleryApiProvider.b());
    GalleryRecentViewModelInjector.injectPublishRepository(instance, publishApiProvider.b());
    GalleryRecentViewModelInjector.injectDataSource(instance, dataSourceProvider.b());
    // Runs last so observeSources starts only after all four fields above are assigned.
    GalleryRecentViewModelInjector.init(instance);
    return instance;
  }

  /**
   * Static twin of the constructor. Both take the providers in the same order.
   */
  public static GalleryRecentViewModelProviderFactory create(
      javax.a.a_2<Application> applicationProvider, javax.a.a_2<PixelItemRepository> databaseProvider,
      javax.a.a_2<GalleryRepository> galleryApiProvider, javax.a.a_2<PublishRepository> publishApiProvider,
      javax.a.a_2<EventLogger> dataSourceProvider) {
    return new GalleryRecentViewModelProviderFactory(applicationProvider, databaseProvider, galleryApiProvider, publishApiProvider, dataSourceProvider);
  }
}
