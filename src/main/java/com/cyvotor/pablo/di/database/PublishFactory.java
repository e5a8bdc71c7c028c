/*
 * Supplies a PublishRepository through Dagger by resolving an AppDatabase, an ApiProvider and
 * RequestHeaders on each get() and passing them to the static providePublish. That method forwards
 * to ProvidersModule.providePublishRepository and throws a NullPointerException if the module
 * returns null.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.publish.PublishRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublishFactory implements Factory<PublishRepository> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ApiProvider> helperProvider;

  private final Provider<RequestHeaders> configProvider;

  public PublishFactory(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ApiProvider> helperProvider,
      Provider<RequestHeaders> configProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PublishRepository get() {
    // All three providers are called again on each get(), and this factory keeps no repository
    // between calls.
    return providePublish(appDatabaseProvider.get(), helperProvider.get(), configProvider.get());
  }

  public static PublishFactory create(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ApiProvider> helperProvider,
      Provider<RequestHeaders> configProvider) {
    return new PublishFactory(appDatabaseProvider, helperProvider, configProvider);
  }

  /**
   * Usable without a Factory instance when the three dependencies are already at hand, and it
   * still applies the null check.
   */
  public static PublishRepository providePublish(
      AppDatabase db,
      ApiProvider helper,
      RequestHeaders config) {
    return Preconditions.checkNotNull(
        ProvidersModule.providePublishRepository(db,helper,config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
