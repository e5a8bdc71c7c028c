/*
 * Supplies a SectionStore through Dagger by resolving an AppDatabase on each get() and passing it
 * to ProvidersModule.provideSectionStore via the static provideDao, which throws a
 * NullPointerException if the module returns null.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoFactory implements Factory<SectionStore> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SectionStore get() {
    return provideDao(appDatabaseProvider.get());
  }

  public static DaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new DaoFactory(appDatabaseProvider);
  }

  public static SectionStore provideDao(AppDatabase db) {
    return Preconditions.checkNotNull(
        ProvidersModule.provideSectionStore(db),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
