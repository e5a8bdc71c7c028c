/*
 * Supplies the InMemoryDatabase by forwarding a Context from the provider to
 * DatabaseModule.provideInMemoryDatabase; ProvidersModule reads the gallery cache DAOs from this
 * object. provide throws NullPointerException if the module returns null.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.cache.InMemoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InMemoryDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public InMemoryDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InMemoryDatabase get() {
    // The Context provider is resolved only when get() runs.
    return provide(contextProvider.get());
  }

  public static InMemoryDatabaseFactory create(Provider<Context> contextProvider) {
    return new InMemoryDatabaseFactory(contextProvider);
  }

  public static InMemoryDatabase provide(Context context) {
    return Preconditions.checkNotNull(DatabaseModule.provideInMemoryDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
