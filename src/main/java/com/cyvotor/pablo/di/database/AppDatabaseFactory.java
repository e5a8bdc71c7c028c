/*
 * Supplies AppDatabase by passing a Context from the provider to
 * DatabaseModule.provideAppDatabase; unlike most factories here it delegates to DatabaseModule
 * rather than ProvidersModule. A null result is rejected in provide.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public AppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is read on each call, not at construction.
    return provide(contextProvider.get());
  }

  public static AppDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provide(Context context) {
    return Preconditions.checkNotNull(DatabaseModule.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
