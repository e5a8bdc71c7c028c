/*
 * Dagger Factory that builds a fresh PixelationListViewModel on every get, unlike the
 * activity-scoped lookups elsewhere in this package. It passes the Application to the constructor,
 * assigns six more dependencies through PixelationListViewModelInjector, then runs the init hook.
 * Each call pulls a new value from every provider, so the providers' own scoping decides whether
 * dependencies are shared.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PixelationListViewModel_Factory implements Factory<PixelationListViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<PixelItemRepository> databaseProvider;

  private final Provider<StatTracker> statTrackerProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<EventLogger> analyticsProvider;

  private final Provider<PurchaseManager> billingProvider;

  /**
   * Only the providers are kept here, not the values they supply.
   */
  public PixelationListViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PixelItemRepository> databaseProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<EventLogger> analyticsProvider,
      Provider<PurchaseManager> billingProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public PixelationListViewModel get() {
    return createPixelationListViewModel();
  }

  public PixelationListViewModel createPixelationListViewModel() {
    // Only the Application comes through the constructor. The other fields get their values from
    // the writes that follow, after the constructor has returned.
    PixelationListViewModel instance = new PixelationListViewModel(applicationProvider.get());
    PixelationListViewModelInjector.injectDatabase(instance, databaseProvider.get());
    PixelationListViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
    PixelationListViewModelInjector.injectUserCountRepository(instance, userPreferencesProvider.get());
    PixelationListViewModelInjector.injectUserInfoRepository(instance, userRepositoryProvider.get());
    PixelationListViewModelInjector.injectAnalytics(instance, analyticsProvider.get());
    PixelationListViewModelInjector.injectBillingManager(instance, billingProvider.get());
    // init calls loadPixelationItems, and it comes last so that the call happens with all six
    // injected fields already assigned. Moving it earlier would run it while those fields are
    // still unset.
    PixelationListViewModelInjector.init(instance);
    return instance;
  }

  /**
   * Static builder that stores the providers without calling any of them, so no dependency is
   * created until get.
   */
  public static PixelationListViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<PixelItemRepository> databaseProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<EventLogger> analyticsProvider,
      Provider<PurchaseManager> billingProvider) {
    return new PixelationListViewModel_Factory(applicationProvider, databaseProvider, statTrackerProvider, userPreferencesProvider, userRepositoryProvider, analyticsProvider, billingProvider);
  }
}
