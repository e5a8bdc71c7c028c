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
 * Builds the PublishViewModel: constructor with Application, then field injection, then initModel.
 */
public final class PublishViewModelInjector_Factory implements dagger.a.c {
  private final javax.a.a_2<Application> applicationProvider;

  private final javax.a.a_2<UserRepository> userRepositoryProvider;

  private final javax.a.a_2<PublishRepository> publishRepositoryProvider;

  private final javax.a.a_2<PixelItemRepository> pixelItemRepositoryProvider;

  private final javax.a.a_2<GalleryRepository> galleryRepositoryProvider;

  private final javax.a.a_2<LoginStore> loginStoreProvider;

  private final javax.a.a_2<EventLogger> eventLoggerProvider;

  private final javax.a.a_2<GalleryLikeViewModel> galleryLikeViewModelProvider;

  @Override
  public Object b() {
    return providePublishViewModel();
  }

  public PublishViewModelInjector_Factory(
      javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<UserRepository> userRepositoryProvider,
      javax.a.a_2<PublishRepository> publishRepositoryProvider,
      javax.a.a_2<PixelItemRepository> pixelItemRepositoryProvider,
      javax.a.a_2<GalleryRepository> galleryRepositoryProvider,
      javax.a.a_2<LoginStore> loginStoreProvider,
      javax.a.a_2<EventLogger> eventLoggerProvider,
      javax.a.a_2<GalleryLikeViewModel> galleryLikeViewModelProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.publishRepositoryProvider = publishRepositoryProvider;
    this.pixelItemRepositoryProvider = pixelItemRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.galleryLikeViewModelProvider = galleryLikeViewModelProvider;
  }

  /**
   * Each call makes a fresh instance. No instance is cached in this factory.
   */
  public PublishViewModel providePublishViewModel() {
    // Application is the only constructor argument. Everything else is set afterward through
    // PublishViewModelInjector.
    PublishViewModel instance = new PublishViewModel(applicationProvider.b());
    // The order among these inject calls does not matter, but all of them must precede initModel.
    PublishViewModelInjector.injectUser(instance, userRepositoryProvider.b());
    PublishViewModelInjector.injectPublishRepository(instance, publishRepositoryProvider.b());
    PublishViewModelInjector.injectDb(instance, pixelItemRepositoryProvider.b());
    PublishViewModelInjector.injectGalleryApi(instance, galleryRepositoryProvider.b());
    PublishViewModelInjector.injectSessionRepository(instance, loginStoreProvider.b());
    PublishViewModelInjector.injectAnalytics(instance, eventLoggerProvider.b());
    PublishViewModelInjector.injectGalleryLikeViewModel(
        instance, galleryLikeViewModelProvider.b());
    // Must stay last. Moving it up would run loadPublishData before the injected fields are set.
    PublishViewModelInjector.initModel(instance);
    return instance;
  }

  /**
   * Only stores the providers. Nothing is resolved until providePublishViewModel is called.
   */
  public static PublishViewModelInjector_Factory create(
      javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<UserRepository> userRepositoryProvider,
      javax.a.a_2<PublishRepository> publishRepositoryProvider,
      javax.a.a_2<PixelItemRepository> pixelItemRepositoryProvider,
      javax.a.a_2<GalleryRepository> galleryRepositoryProvider,
      javax.a.a_2<LoginStore> loginStoreProvider,
      javax.a.a_2<EventLogger> eventLoggerProvider,
      javax.a.a_2<GalleryLikeViewModel> galleryLikeViewModelProvider) {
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
