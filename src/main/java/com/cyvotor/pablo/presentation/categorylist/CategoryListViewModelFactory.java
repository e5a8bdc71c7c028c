/*
 * Builds CategoryListViewModel for injection. create wraps six providers. Each get() constructs a
 * new model with the application, assigns the five remaining dependencies through
 * CategoryListViewModelInjector, and then starts loadData.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class CategoryListViewModelFactory implements dagger.internal.Factory {
  /**
   * The providers are resolved on each createViewModel call, so the scoping of the supplied
   * objects is decided by whoever builds these providers.
   */
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<StatTracker> statTrackerProvider;

  private final javax.inject.Provider<PixelItemRepository> databaseRepositoryProvider;

  private final javax.inject.Provider<MissionRepository> missionRepositoryProvider;

  private final javax.inject.Provider<CouponBO> couponRepositoryProvider;

  private final javax.inject.Provider<EventLogger> eventLoggerProvider;

  public CategoryListViewModelFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<StatTracker> statTrackerProvider,
      javax.inject.Provider<PixelItemRepository> databaseRepositoryProvider,
      javax.inject.Provider<MissionRepository> missionRepositoryProvider,
      javax.inject.Provider<CouponBO> couponRepositoryProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.missionRepositoryProvider = missionRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    // Dependencies are fields rather than constructor arguments, so the model exists before they
    // are assigned.
    CategoryListViewModel instance = new CategoryListViewModel(applicationProvider.get());
    CategoryListViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
    CategoryListViewModelInjector.injectCategoryDatabase(instance, databaseRepositoryProvider.get());
    CategoryListViewModelInjector.injectMissionRepository(instance, missionRepositoryProvider.get());
    CategoryListViewModelInjector.injectCouponRepository(instance, couponRepositoryProvider.get());
    CategoryListViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    // This must follow the injections: loadData subscribes through categoryDatabase,
    // missionRepository and couponRepository, which would still be null if it ran earlier. Calling
    // it here starts the streams as soon as the model is built.
    CategoryListViewModelInjector.loadData(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, keeping the same provider order.
   */
  public static CategoryListViewModelFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<StatTracker> statTrackerProvider,
      javax.inject.Provider<PixelItemRepository> databaseRepositoryProvider,
      javax.inject.Provider<MissionRepository> missionRepositoryProvider,
      javax.inject.Provider<CouponBO> couponRepositoryProvider,
      javax.inject.Provider<EventLogger> eventLoggerProvider) {
    return new CategoryListViewModelFactory(applicationProvider, statTrackerProvider, databaseRepositoryProvider, missionRepositoryProvider, couponRepositoryProvider, eventLoggerProvider);
  }
}
