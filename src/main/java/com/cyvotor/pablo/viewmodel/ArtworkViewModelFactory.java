/*
 * Creates ArtworkViewModel instances for Dagger. The five providers are stored, and each get call
 * builds a new view model from the application. It then hands the view model the
 * PixelItemRepository, Pixel3dRepository, StatTracker and EventLogger through
 * ArtworkViewModelInjector, followed by a final injectMembers pass. The static create method only
 * wraps the constructor.
 */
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

  private final Provider<Pixel3dRepository> pixel3dRepositoryProvider;

  private final Provider<StatTracker> statTrackerProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public ArtworkViewModelFactory(
      Provider<Application> applicationProvider,
      Provider<PixelItemRepository> dbProvider,
      Provider<Pixel3dRepository> pixel3dRepositoryProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.dbProvider = dbProvider;
    this.pixel3dRepositoryProvider = pixel3dRepositoryProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public ArtworkViewModel get() {
    // Every call builds a new instance and asks each provider again, so get and createViewModel
    // behave the same way.
    return createViewModel();
  }

  public ArtworkViewModel createViewModel() {
    // Only the application goes through the constructor. The other four dependencies arrive
    // afterwards, so the object is incomplete until the injector calls below finish.
    ArtworkViewModel artworkViewModel =
        new ArtworkViewModel(applicationProvider.get());
    ArtworkViewModelInjector.injectPixelRepository(artworkViewModel, dbProvider.get());
    ArtworkViewModelInjector.injectPixel3dRepository(artworkViewModel, pixel3dRepositoryProvider.get());
    ArtworkViewModelInjector.injectStatTracker(artworkViewModel, statTrackerProvider.get());
    ArtworkViewModelInjector.injectEventLogger(artworkViewModel, eventLoggerProvider.get());
    // injectMembers runs last, after all four dependencies are in place.
    ArtworkViewModelInjector.injectMembers(artworkViewModel);
    return artworkViewModel;
  }

  public static ArtworkViewModelFactory create(
      Provider<Application> applicationProvider,
      Provider<PixelItemRepository> dbProvider,
      Provider<Pixel3dRepository> pixel3dRepositoryProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new ArtworkViewModelFactory(
        applicationProvider, dbProvider, pixel3dRepositoryProvider, statTrackerProvider, eventLoggerProvider);
  }
}
