/*
 * Assembles a MissionRepository from six inputs: Context, AppDatabase, ApiProvider,
 * RequestHeaders, FileDownloader and AchievementTracker. The providers are kept as given and
 * resolved together in get(), in the same order as the constructor parameters, then passed to
 * ProvidersModule.provideMissionRepository. That method builds mission preferences from the
 * Context, takes the mission DAO from the database and creates the MissionApi client through the
 * ApiProvider. provide converts a null module result into a NullPointerException.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.network.FileDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MissionServiceFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> databaseProvider;

  /**
   * Holds the ApiProvider that the module uses to create the MissionApi client.
   */
  private final Provider<ApiProvider> serviceLocatorProvider;

  private final Provider<RequestHeaders> apiConfigProvider;

  private final Provider<FileDownloader> networkProvider;

  private final Provider<AchievementTracker> analyticsProvider;

  public MissionServiceFactory(
      Provider<Context> contextProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<FileDownloader> networkProvider,
      Provider<AchievementTracker> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.serviceLocatorProvider = serviceLocatorProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MissionRepository get() {
    // Resolution follows the parameter list; a provider that throws stops the remaining ones from
    // being resolved.
    return provide(contextProvider.get(), databaseProvider.get(), serviceLocatorProvider.get(), apiConfigProvider.get(), networkProvider.get(), analyticsProvider.get());
  }

  public static MissionServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<FileDownloader> networkProvider,
      Provider<AchievementTracker> analyticsProvider) {
    return new MissionServiceFactory(contextProvider, databaseProvider, serviceLocatorProvider, apiConfigProvider, networkProvider, analyticsProvider);
  }

  /**
   * All six parameters have distinct types, so a wrong argument order fails to compile instead of
   * wiring the wrong object.
   */
  public static MissionRepository provide(Context context, AppDatabase database,
      ApiProvider apiProvider, RequestHeaders requestHeaders, FileDownloader network,
      AchievementTracker analytics) {
    return Preconditions.checkNotNull(ProvidersModule.provideMissionRepository(context, database, apiProvider, requestHeaders, network, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
