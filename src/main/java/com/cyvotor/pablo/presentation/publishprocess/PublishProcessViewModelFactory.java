/*
 * Builds a fully wired PublishProcessViewModel. It constructs the instance with the Application,
 * then assigns seven collaborators through PublishProcessViewModelInjector, and finally starts
 * loading publish data. Each dependency comes from its own Provider, read on every get, so no
 * instance is cached here. ViewModelProviders normally limits how often this runs to once per
 * activity scope.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.app.Application;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PublishProcessViewModelFactory implements Factory<PublishProcessViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PublishRepository> publishRepositoryProvider;

  private final Provider<PixelItemRepository> pixelItemRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<LoginStore> loginStoreProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<AchievementTracker> achievementTrackerProvider;

  /**
   * Only stores the eight providers; nothing is resolved until get is called.
   */
  public PublishProcessViewModelFactory(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PublishRepository> publishRepositoryProvider,
      Provider<PixelItemRepository> pixelItemRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AchievementTracker> achievementTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.publishRepositoryProvider = publishRepositoryProvider;
    this.pixelItemRepositoryProvider = pixelItemRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.achievementTrackerProvider = achievementTrackerProvider;
  }

  @Override
  public PublishProcessViewModel get() {
    // Only the Application goes through the constructor; every other dependency is set as a field
    // afterwards.
    PublishProcessViewModel newPublishProcessViewModel = new PublishProcessViewModel(applicationProvider.get());
    // The field injections may run in any order among themselves, since each only writes one
    // field.
    PublishProcessViewModelInjector.injectUserSession(newPublishProcessViewModel, userRepositoryProvider.get());
    PublishProcessViewModelInjector.injectPublishApi(newPublishProcessViewModel, publishRepositoryProvider.get());
    PublishProcessViewModelInjector.injectPixelItemDao(newPublishProcessViewModel, pixelItemRepositoryProvider.get());
    PublishProcessViewModelInjector.injectGalleryRepository(newPublishProcessViewModel, galleryRepositoryProvider.get());
    PublishProcessViewModelInjector.injectLoginStore(newPublishProcessViewModel, loginStoreProvider.get());
    PublishProcessViewModelInjector.injectEventLogger(newPublishProcessViewModel, eventLoggerProvider.get());
    PublishProcessViewModelInjector.injectAchievementTracker(newPublishProcessViewModel, achievementTrackerProvider.get());
    // start calls loadPublishData and must stay after all injections. Moving it earlier would run
    // loading while some fields are still unset.
    PublishProcessViewModelInjector.start(newPublishProcessViewModel);
    return newPublishProcessViewModel;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static PublishProcessViewModelFactory create(
      Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PublishRepository> publishRepositoryProvider,
      Provider<PixelItemRepository> pixelItemRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<AchievementTracker> achievementTrackerProvider) {
    return new PublishProcessViewModelFactory(applicationProvider, userRepositoryProvider, publishRepositoryProvider, pixelItemRepositoryProvider, galleryRepositoryProvider, loginStoreProvider, eventLoggerProvider, achievementTrackerProvider);
  }
}
