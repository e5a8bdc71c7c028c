/*
 * Writes the three dependencies straight into package-visible fields of TutorialViewModel, and
 * initialize calls its reset. TutorialViewModelFactory calls the setters first and initialize
 * last.
 */
package com.cyvotor.pablo.presentation.tutorial;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class TutorialViewModelInjector {
  public static void injectEventLogger(TutorialViewModel instance, EventLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectDatabase(TutorialViewModel instance, PixelItemRepository database) {
    instance.database = database;
  }

  public static void injectMessageQueue(TutorialViewModel instance, MessageQueue messageQueue) {
    instance.messageQueue = messageQueue;
  }

  /**
   * Its only effect is the view model's reset.
   */
  public static void initialize(TutorialViewModel instance) {
    instance.reset();
  }
}
