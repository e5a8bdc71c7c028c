package com.cyvotor.pablo.presentation.categorylist;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Builds a fresh CategoryListViewModel for each call, filling its fields from the providers.
 */
public final class CategoryListViewModelFactory implements dagger.a.c {
  private final javax.a.a_2<Application> applicationProvider;

  private final javax.a.a_2<StatTracker> apiRepositoryProvider;

  private final javax.a.a_2<PixelItemRepository> databaseRepositoryProvider;

  private final javax.a.a_2<MissionRepository> missionRepositoryProvider;

  private final javax.a.a_2<CouponBO> couponRepositoryProvider;

  private final javax.a.a_2<EventLogger> recentCategoryStoreProvider;

  public CategoryListViewModelFactory(
      javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<StatTracker> apiRepositoryProvider,
      javax.a.a_2<PixelItemRepository> databaseRepositoryProvider,
      javax.a.a_2<MissionRepository> missionRepositoryProvider,
      javax.a.a_2<CouponBO> couponRepositoryProvider,
      javax.a.a_2<EventLogger> recentCategoryStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.missionRepositoryProvider = missionRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.recentCategoryStoreProvider = recentCategoryStoreProvider;
  }

  @Override
  public Object b() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    // AndroidViewModel needs the Application in its constructor. Everything else is injected into
    // fields afterwards.
    CategoryListViewModel instance = new CategoryListViewModel(applicationProvider.b());
    CategoryListViewModelInjector.injectApiRepository(instance, apiRepositoryProvider.b());
    CategoryListViewModelInjector.injectCategoryDatabase(instance, databaseRepositoryProvider.b());
    CategoryListViewModelInjector.injectMissionRepository(instance, missionRepositoryProvider.b());
    CategoryListViewModelInjector.injectCouponRepository(instance, couponRepositoryProvider.b());
    CategoryListViewModelInjector.injectRecentCategoryStore(instance, recentCategoryStoreProvider.b());
    // Must stay last. loadData subscribes through categoryDatabase, missionRepository and
    // couponRepository, which the calls above set.
    CategoryListViewModelInjector.loadData(instance);
    return instance;
  }

  /**
   * Equivalent to calling the constructor with the same providers.
   */
  public static CategoryListViewModelFactory create(
      javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<StatTracker> apiRepositoryProvider,
      javax.a.a_2<PixelItemRepository> databaseRepositoryProvider,
      javax.a.a_2<MissionRepository> missionRepositoryProvider,
      javax.a.a_2<CouponBO> couponRepositoryProvider,
      javax.a.a_2<EventLogger> recentCategoryStoreProvider) {
    return new CategoryListViewModelFactory(applicationProvider, apiRepositoryProvider, databaseRepositoryProvider, missionRepositoryProvider, couponRepositoryProvider, recentCategoryStoreProvider);
  }
}
