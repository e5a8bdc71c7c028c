/*
 * Supplies SubscriptionBO from five inputs resolved in get(): database, ApiProvider,
 * RequestHeaders, Context and ErrorLogger. ProvidersModule.provideSubscriptionService uses the
 * database twice, for verified subscriptions and for subscription products, builds a VerifyApi
 * client and subscription preferences, and passes the logger on. The Context comes fourth here,
 * after the network inputs, matching the module method's parameter order.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.error.ErrorLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionServiceFactory implements Factory {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ApiProvider> serviceLocatorProvider;

  private final Provider<RequestHeaders> apiConfigProvider;

  private final Provider<Context> contextProvider;

  /**
   * This provider yields the ErrorLogger that ends up inside SubscriptionBO.
   */
  private final Provider<ErrorLogger> sessionProvider;

  public SubscriptionServiceFactory(
      Provider<AppDatabase> databaseProvider,
      Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<Context> contextProvider,
      Provider<ErrorLogger> sessionProvider) {
    this.databaseProvider = databaseProvider;
    this.serviceLocatorProvider = serviceLocatorProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SubscriptionBO get() {
    // Providers are resolved in declaration order; a failure in any of them stops construction
    // before the module method runs.
    return provide(databaseProvider.get(), serviceLocatorProvider.get(), apiConfigProvider.get(), contextProvider.get(), sessionProvider.get());
  }

  public static SubscriptionServiceFactory create(
      Provider<AppDatabase> databaseProvider,
      Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<Context> contextProvider,
      Provider<ErrorLogger> sessionProvider) {
    return new SubscriptionServiceFactory(databaseProvider, serviceLocatorProvider, apiConfigProvider, contextProvider, sessionProvider);
  }

  /**
   * Throws NullPointerException with the stated message if the module ever returns null.
   */
  public static SubscriptionBO provide(AppDatabase database, ApiProvider apiProvider,
      RequestHeaders requestHeaders, Context context, ErrorLogger errorLogger) {
    return Preconditions.checkNotNull(ProvidersModule.provideSubscriptionService(database, apiProvider, requestHeaders, context, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
