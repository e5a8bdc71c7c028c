/*
 * Exposes ProvidersModule.provideNetworkClient as a Dagger Factory whose product is typed
 * ToggleSettingsStore. Each get() resolves a Context and calls the static provideServiceClient,
 * which forwards to the module and throws a NullPointerException if the module returns null.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.profile.ToggleSettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ToggleSettingsStore> {
  private final Provider<Context> contextProvider;

  public ContextServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ToggleSettingsStore get() {
    return provideServiceClient(contextProvider.get());
  }

  public static ContextServiceFactory create(Provider<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  public static ToggleSettingsStore provideServiceClient(Context context) {
    return Preconditions.checkNotNull(
        ProvidersModule.provideNetworkClient(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
