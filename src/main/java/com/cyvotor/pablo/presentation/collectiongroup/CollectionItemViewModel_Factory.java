/*
 * Builds a new CollectionItemViewModel on every get call. It constructs the model with the
 * Application, then writes the collection, mission and coupon repositories and the event logger
 * into its fields through CollectionItemViewModelInjector. Last, it starts the collection load.
 * Each provider is read once per get, so whether those dependencies are shared between calls
 * depends on how the providers were bound.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.app.Application;

import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.analytics.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionItemViewModel_Factory implements Factory<CollectionItemViewModel> {
  private final Provider<Application> contextProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<MissionRepository> missionRepositoryProvider;

  private final Provider<CouponBO> couponRepositoryProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public CollectionItemViewModel_Factory(
      Provider<Application> contextProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<MissionRepository> missionRepositoryProvider,
      Provider<CouponBO> couponRepositoryProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.contextProvider = contextProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.missionRepositoryProvider = missionRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public CollectionItemViewModel get() {
    // Only the Application is a constructor argument; the remaining dependencies are assigned
    // afterwards through the injector.
    CollectionItemViewModel model = new CollectionItemViewModel(contextProvider.get());
    CollectionItemViewModelInjector.injectCollectionRepository(model, collectionRepositoryProvider.get());
    CollectionItemViewModelInjector.injectMissionRepository(model, missionRepositoryProvider.get());
    CollectionItemViewModelInjector.injectCouponRepository(model, couponRepositoryProvider.get());
    CollectionItemViewModelInjector.injectAnalyticsTracker(model, eventLoggerProvider.get());
    // Must stay after the four injections, since it starts loadCollections on the model, whose
    // dependency fields would otherwise not yet be set.
    CollectionItemViewModelInjector.initialize(model);
    return model;
  }

  /**
   * Stores the providers without reading them; each is resolved only when get runs.
   */
  public static CollectionItemViewModel_Factory create(
      Provider<Application> contextProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<MissionRepository> missionRepositoryProvider,
      Provider<CouponBO> couponRepositoryProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new CollectionItemViewModel_Factory(contextProvider, collectionRepositoryProvider, missionRepositoryProvider, couponRepositoryProvider, eventLoggerProvider);
  }
}
