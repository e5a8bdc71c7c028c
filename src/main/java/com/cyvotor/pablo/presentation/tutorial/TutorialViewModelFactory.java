/*
 * Builds a TutorialViewModel on demand. The Application from its provider goes to the constructor.
 * The event logger, PixelItemRepository and MessageQueue are then fetched and written into the
 * instance through TutorialViewModelInjector, and initialize runs reset once all three are set.
 * Each get call creates a new instance and asks every provider again. create only forwards the
 * four providers to the constructor.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TutorialViewModelFactory implements Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PixelItemRepository> dbProvider;

  private final Provider<MessageQueue> messageQueueProvider;

  public TutorialViewModelFactory(Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<PixelItemRepository> dbProvider,
      Provider<MessageQueue> messageQueueProvider) {
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.dbProvider = dbProvider;
    this.messageQueueProvider = messageQueueProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public TutorialViewModel createViewModel() {
    TutorialViewModel instance = new TutorialViewModel(applicationProvider.get());
    TutorialViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    TutorialViewModelInjector.injectDatabase(instance, dbProvider.get());
    TutorialViewModelInjector.injectMessageQueue(instance, messageQueueProvider.get());
    // Kept last so reset sees the three injected fields; moving it up would run reset before they
    // are assigned.
    TutorialViewModelInjector.initialize(instance);
    return instance;
  }

  /**
   * Argument order must match the constructor's: application, event logger, repository, message
   * queue.
   */
  public static TutorialViewModelFactory create(Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<PixelItemRepository> dbProvider,
      Provider<MessageQueue> messageQueueProvider) {
    return new TutorialViewModelFactory(applicationProvider, eventLoggerProvider, dbProvider, messageQueueProvider);
  }
}
