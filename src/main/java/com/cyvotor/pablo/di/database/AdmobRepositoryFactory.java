/*
 * Supplies the AdsTimestamps binding: get() takes a Context from the provider and passes it to
 * ProvidersModule.provideAdmobRepository, which wraps ad preferences built from that Context.
 * provide throws if the module returns null.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.admob.AdsTimestamps;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdmobRepositoryFactory implements Factory {
  private final Provider<Context> contextProvider;

  public AdmobRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdsTimestamps get() {
    return provide(contextProvider.get());
  }

  /**
   * The static create and the constructor give the same result; both only store the provider.
   */
  public static AdmobRepositoryFactory create(Provider<Context> contextProvider) {
    return new AdmobRepositoryFactory(contextProvider);
  }

  public static AdsTimestamps provide(Context context) {
    return Preconditions.checkNotNull(ProvidersModule.provideAdmobRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
