package com.cyvotor.pablo.presentation.tutorial;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new TutorialViewModel on every get() and caches nothing.
 */
public final class TutorialViewModelFactory implements Factory {
  private final Provider<Application> applicationProvider;

  /**
   * The EventLogger from this provider is stored in the view model's drawingRepository field.
   */
  private final Provider<EventLogger> stepProvider;

  private final Provider<PixelItemRepository> dbProvider;

  private final Provider<MessageQueue> apiServiceProvider;

  public TutorialViewModelFactory(Provider<Application> applicationProvider,
      Provider<EventLogger> stepProvider, Provider<PixelItemRepository> dbProvider,
      Provider<MessageQueue> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.stepProvider = stepProvider;
    this.dbProvider = dbProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public TutorialViewModel createViewModel() {
    // Dependencies are set after construction, and initialize must stay last so reset() runs with
    // all three fields assigned.
    TutorialViewModel instance = new TutorialViewModel(applicationProvider.get());
    TutorialViewModelInjector.injectEventLogger(instance, stepProvider.get());
    TutorialViewModelInjector.injectDatabase(instance, dbProvider.get());
    TutorialViewModelInjector.injectApiService(instance, apiServiceProvider.get());
    TutorialViewModelInjector.initialize(instance);
    return instance;
  }

  public static TutorialViewModelFactory create(Provider<Application> applicationProvider,
      Provider<EventLogger> stepProvider, Provider<PixelItemRepository> dbProvider,
      Provider<MessageQueue> apiServiceProvider) {
    return new TutorialViewModelFactory(applicationProvider, stepProvider, dbProvider, apiServiceProvider);
  }
}
