/*
 * Builds GalleryOverallViewModel instances for Dagger from seven providers. get delegates to
 * createOverallViewModel, which constructs the view model with the Application, applies six
 * setters from GalleryOverallViewModelMembersInjector and finally calls initialize, which
 * refreshes the view model. No instance is cached. The seven provider types are all distinct, so
 * passing them to the constructor or create in the wrong order fails to compile rather than wiring
 * the wrong dependency.
 */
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

public final class GalleryOverallViewModelFactory2 implements Factory<GalleryOverallViewModel> {
  private final Provider<Application> application;

  private final Provider<PixelItemRepository> database;

  private final Provider<GalleryRepository> galleryApi;

  private final Provider<PublishRepository> publishApi;

  private final Provider<UserRepository> userApi;

  private final Provider<EventLogger> eventLogger;

  private final Provider<LoginStore> loginStore;

  @Override
  public GalleryOverallViewModel get() {
    // Every call creates and refreshes a new view model; nothing is shared between calls.
    return createOverallViewModel();
  }

  public GalleryOverallViewModelFactory2(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<PublishRepository> publishApi,
      Provider<UserRepository> userApi,
      Provider<EventLogger> eventLogger,
      Provider<LoginStore> loginStore) {
    this.application = application;
    this.database = database;
    this.galleryApi = galleryApi;
    this.publishApi = publishApi;
    this.userApi = userApi;
    this.eventLogger = eventLogger;
    this.loginStore = loginStore;
  }

  public GalleryOverallViewModel createOverallViewModel() {
    // The Application is the only constructor argument; every other dependency is assigned to a
    // field after construction.
    GalleryOverallViewModel instance = new GalleryOverallViewModel(application.get());
    GalleryOverallViewModelMembersInjector.injectDatabase(instance, database.get());
    GalleryOverallViewModelMembersInjector.injectGalleryRepository(instance, galleryApi.get());
    GalleryOverallViewModelMembersInjector.injectPublishRepository(instance, publishApi.get());
    // userApi fills the field userSession, as the injector's own comment notes.
    GalleryOverallViewModelMembersInjector.injectUserApi(instance, userApi.get());
    GalleryOverallViewModelMembersInjector.injectEventLogger(instance, eventLogger.get());
    GalleryOverallViewModelMembersInjector.injectLoginStore(instance, loginStore.get());
    // Stays last because initialize calls refresh on the instance; placing it before any inject
    // line would run refresh while that field is still unassigned.
    GalleryOverallViewModelMembersInjector.initialize(instance);
    return instance;
  }

  /**
   * Equivalent to the constructor; the providers are only stored here and resolved later, once per
   * get call.
   */
  public static GalleryOverallViewModelFactory2 create(
      Provider<Application> application,
      Provider<PixelItemRepository> database,
      Provider<GalleryRepository> galleryApi,
      Provider<PublishRepository> publishApi,
      Provider<UserRepository> userApi,
      Provider<EventLogger> eventLogger,
      Provider<LoginStore> loginStore) {
    return new GalleryOverallViewModelFactory2(application, database, galleryApi, publishApi, userApi, eventLogger, loginStore);
  }
}
