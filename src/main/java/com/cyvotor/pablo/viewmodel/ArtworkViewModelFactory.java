package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArtworkViewModelFactory implements Factory<ArtworkViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<PixelItemRepository> dbProvider;

  private final Provider<Pixel3dRepository> pixelDataProvider;

  private final Provider<StatTracker> apiProvider;

  private final Provider<EventLogger> artworkStoreProvider;

  public ArtworkViewModelFactory(
      Provider<Application> applicationProvider,
      Provider<PixelItemRepository> dbProvider,
      Provider<Pixel3dRepository> pixelDataProvider,
      Provider<StatTracker> apiProvider,
      Provider<EventLogger> artworkStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.dbProvider = dbProvider;
    this.pixelDataProvider = pixelDataProvider;
    this.apiProvider = apiProvider;
    this.artworkStoreProvider = artworkStoreProvider;
  }

  @Override
  public ArtworkViewModel get() {
    return createViewModel();
  }

  public ArtworkViewModel createViewModel() {
    ArtworkViewModel artworkViewModel =
        new ArtworkViewModel(applicationProvider.get());
    ArtworkViewModelInjector.injectPreferences(artworkViewModel, dbProvider.get());
    ArtworkViewModelInjector.injectArtworkData(artworkViewModel, pixelDataProvider.get());
    ArtworkViewModelInjector.injectCache(artworkViewModel, apiProvider.get());
    ArtworkViewModelInjector.injectApiClient(artworkViewModel, artworkStoreProvider.get());
    ArtworkViewModelInjector.injectMembers(artworkViewModel);
    return artworkViewModel;
  }

  public static ArtworkViewModelFactory create(
      Provider<Application> applicationProvider,
      Provider<PixelItemRepository> dbProvider,
      Provider<Pixel3dRepository> pixelDataProvider,
      Provider<StatTracker> apiProvider,
      Provider<EventLogger> artworkStoreProvider) {
    return new ArtworkViewModelFactory(
        applicationProvider, dbProvider, pixelDataProvider, apiProvider, artworkStoreProvider);
  }
}
