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

/**
 * Builds a new TutorialCompleteViewModel on every get() and caches nothing, so each call asks all
 * eight providers again.
 */
public final class TutorialCompleteViewModelFactory implements Factory {
  private final Provider<Application> applicationProvider;

  /**
   * Its StatTracker ends up in the view model's userRepository field, not a field named after the
   * type.
   */
  private final Provider<StatTracker> apiProvider;

  private final Provider<PixelItemRepository> dbProvider;

  private final Provider<CouponBO> couponProvider;

  private final Provider<MessageQueue> apiServiceProvider;

  private final Provider<AdvantageManager> advantageProvider;

  private final Provider<CouponConfig> localStoreProvider;

  private final Provider<EventLogger> repositoryProvider;

  public TutorialCompleteViewModelFactory(Provider<Application> applicationProvider,
      Provider<StatTracker> apiProvider, Provider<PixelItemRepository> dbProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> apiServiceProvider,
      Provider<AdvantageManager> advantageProvider, Provider<CouponConfig> localStoreProvider,
      Provider<EventLogger> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.apiProvider = apiProvider;
    this.dbProvider = dbProvider;
    this.couponProvider = couponProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.advantageProvider = advantageProvider;
    this.localStoreProvider = localStoreProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public TutorialCompleteViewModel createViewModel() {
    // Dependencies are assigned after construction, so the constructor cannot use them. The order
    // among the injections is free, but initialize must stay last so init() runs with every field
    // set.
    TutorialCompleteViewModel instance = new TutorialCompleteViewModel(applicationProvider.get());
    TutorialCompleteViewModelInjector.injectStatTracker(instance, apiProvider.get());
    TutorialCompleteViewModelInjector.injectDatabase(instance, dbProvider.get());
    TutorialCompleteViewModelInjector.injectCoupon(instance, couponProvider.get());
    TutorialCompleteViewModelInjector.injectApi(instance, apiServiceProvider.get());
    TutorialCompleteViewModelInjector.injectAdvantage(instance, advantageProvider.get());
    TutorialCompleteViewModelInjector.injectCouponConfig(instance, localStoreProvider.get());
    TutorialCompleteViewModelInjector.injectEventLogger(instance, repositoryProvider.get());
    TutorialCompleteViewModelInjector.initialize(instance);
    return instance;
  }

  /**
   * The argument order must match the constructor exactly, because several parameters share
   * nothing but position.
   */
  public static TutorialCompleteViewModelFactory create(Provider<Application> applicationProvider,
      Provider<StatTracker> apiProvider, Provider<PixelItemRepository> dbProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> apiServiceProvider,
      Provider<AdvantageManager> advantageProvider, Provider<CouponConfig> localStoreProvider,
      Provider<EventLogger> repositoryProvider) {
    return new TutorialCompleteViewModelFactory(applicationProvider, apiProvider, dbProvider, couponProvider, apiServiceProvider, advantageProvider, localStoreProvider, repositoryProvider);
  }
}
