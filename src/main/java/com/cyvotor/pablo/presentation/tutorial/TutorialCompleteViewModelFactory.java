/*
 * Builds a TutorialCompleteViewModel on demand from eight providers. The Application goes to the
 * constructor. The other seven dependencies are pulled from their providers and written into the
 * new instance through TutorialCompleteViewModelInjector, and the injector's initialize runs last.
 * Each get call creates a new view model and asks every provider again, so whether dependencies
 * are shared between view models depends on how those providers are scoped. The static create
 * method only wraps the constructor.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TutorialCompleteViewModelFactory implements Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<StatTracker> statTrackerProvider;

  private final Provider<PixelItemRepository> dbProvider;

  private final Provider<CouponBO> couponProvider;

  private final Provider<MessageQueue> messageQueueProvider;

  private final Provider<AdvantageManager> advantageProvider;

  /**
   * Supplies a CouponConfig, which the injector stores in the view model's pixelRepository field
   * rather than in a field named after its type.
   */
  private final Provider<CouponConfig> localStoreProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public TutorialCompleteViewModelFactory(Provider<Application> applicationProvider,
      Provider<StatTracker> statTrackerProvider, Provider<PixelItemRepository> dbProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> messageQueueProvider,
      Provider<AdvantageManager> advantageProvider, Provider<CouponConfig> localStoreProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.dbProvider = dbProvider;
    this.couponProvider = couponProvider;
    this.messageQueueProvider = messageQueueProvider;
    this.advantageProvider = advantageProvider;
    this.localStoreProvider = localStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  /**
   * Nothing is cached, so two calls give two independent view models, each with its own reset
   * state.
   */
  public TutorialCompleteViewModel createViewModel() {
    // Dependencies are assigned after construction, so the constructor cannot use them. The order
    // among the injections is free, but initialize must stay last so reset() runs with every field
    // set.
    TutorialCompleteViewModel instance = new TutorialCompleteViewModel(applicationProvider.get());
    TutorialCompleteViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
    TutorialCompleteViewModelInjector.injectDatabase(instance, dbProvider.get());
    TutorialCompleteViewModelInjector.injectCoupon(instance, couponProvider.get());
    TutorialCompleteViewModelInjector.injectMessageQueue(instance, messageQueueProvider.get());
    TutorialCompleteViewModelInjector.injectAdvantage(instance, advantageProvider.get());
    TutorialCompleteViewModelInjector.injectCouponConfig(instance, localStoreProvider.get());
    TutorialCompleteViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    TutorialCompleteViewModelInjector.initialize(instance);
    return instance;
  }

  /**
   * Static entry point that forwards the providers unchanged to the constructor; the argument
   * order must match the constructor's parameter list.
   */
  public static TutorialCompleteViewModelFactory create(Provider<Application> applicationProvider,
      Provider<StatTracker> statTrackerProvider, Provider<PixelItemRepository> dbProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> messageQueueProvider,
      Provider<AdvantageManager> advantageProvider, Provider<CouponConfig> localStoreProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new TutorialCompleteViewModelFactory(applicationProvider, statTrackerProvider, dbProvider, couponProvider, messageQueueProvider, advantageProvider, localStoreProvider, eventLoggerProvider);
  }
}
