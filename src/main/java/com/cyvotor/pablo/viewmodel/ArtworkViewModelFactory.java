package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.pixel3d.data.PixelDataRepository;

import javax.a.a_2;

public final class ArtworkViewModelFactory implements dagger.a.c {
  private final a_2<Application> applicationProvider;

  private final a_2<PixelItemRepository> dbProvider;

  private final a_2<PixelDataRepository> pixelDataProvider;

  private final a_2<StatTracker> apiProvider;

  private final a_2<EventLogger> artworkStoreProvider;

  public ArtworkViewModelFactory(
      a_2<Application> applicationProvider,
      a_2<PixelItemRepository> dbProvider,
      a_2<PixelDataRepository> pixelDataProvider,
      a_2<StatTracker> apiProvider,
      a_2<EventLogger> artworkStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.dbProvider = dbProvider;
    this.pixelDataProvider = pixelDataProvider;
    this.apiProvider = apiProvider;
    this.artworkStoreProvider = artworkStoreProvider;
  }

  @Override
  public Object b() {
    return createViewModel();
  }

  public ArtworkViewModel createViewModel() {
    ArtworkViewModel artworkViewModel =
        new ArtworkViewModel(applicationProvider.b());
    ArtworkViewModelInjector.injectArtworkData(artworkViewModel, dbProvider.b());
    ArtworkViewModelInjector.injectCache(artworkViewModel, pixelDataProvider.b());
    ArtworkViewModelInjector.injectApiClient(artworkViewModel, apiProvider.b());
    ArtworkViewModelInjector.injectEventLogger(artworkViewModel, artworkStoreProvider.b());
    ArtworkViewModelInjector.injectMembers(artworkViewModel);
    return artworkViewModel;
  }

  public static ArtworkViewModelFactory create(
      a_2<Application> applicationProvider,
      a_2<PixelItemRepository> dbProvider,
      a_2<PixelDataRepository> pixelDataProvider,
      a_2<StatTracker> apiProvider,
      a_2<EventLogger> artworkStoreProvider) {
    return new ArtworkViewModelFactory(
        applicationProvider, dbProvider, pixelDataProvider, apiProvider, artworkStoreProvider);
  }
}
