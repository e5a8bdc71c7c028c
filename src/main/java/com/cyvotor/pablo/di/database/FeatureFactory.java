/*
 * Exposes ProvidersModule.provideFeedbackController as a Dagger Factory typed StatTracker. get()
 * resolves an ApiProvider and RequestHeaders, in that order, and passes them to the static
 * provideFeature, which forwards to the module and throws a NullPointerException on a null result.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.analytics.StatTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeatureFactory implements Factory<StatTracker> {
  private final Provider<ApiProvider> serviceProvider;

  private final Provider<RequestHeaders> configProvider;

  public FeatureFactory(Provider<ApiProvider> serviceProvider, Provider<RequestHeaders> configProvider) {
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
  }

  @Override
  public StatTracker get() {
    // Both providers are queried on every call, so the tracker gets whatever each provider returns
    // at that moment.
    return provideFeature(serviceProvider.get(), configProvider.get());
  }

  public static FeatureFactory create(
      Provider<ApiProvider> serviceProvider, Provider<RequestHeaders> configProvider) {
    return new FeatureFactory(serviceProvider, configProvider);
  }

  public static StatTracker provideFeature(ApiProvider service, RequestHeaders config) {
    return Preconditions.checkNotNull(
        ProvidersModule.provideFeedbackController(service,config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
