/*
 * Produces the AdvantageManager: get() resolves the database and the event logger, and
 * ProvidersModule.provideAdvantageRepository builds the manager from the database's advantage DAO
 * plus that logger. Only the DAO is handed on, not the whole database. The null check in provide
 * turns a null module result into a NullPointerException.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.advantage.AdvantageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvantageRepositoryFactory implements Factory {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<EventLogger> analyticsProvider;

  public AdvantageRepositoryFactory(Provider<AppDatabase> databaseProvider,
      Provider<EventLogger> analyticsProvider) {
    this.databaseProvider = databaseProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdvantageManager get() {
    // The database is resolved before the logger; if either provider throws, no manager is built.
    return provide(databaseProvider.get(), analyticsProvider.get());
  }

  public static AdvantageRepositoryFactory create(Provider<AppDatabase> databaseProvider,
      Provider<EventLogger> analyticsProvider) {
    return new AdvantageRepositoryFactory(databaseProvider, analyticsProvider);
  }

  public static AdvantageManager provide(AppDatabase database, EventLogger analytics) {
    return Preconditions.checkNotNull(ProvidersModule.provideAdvantageRepository(database, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
