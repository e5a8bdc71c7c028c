/*
 * Supplies UserRepository: get() resolves the ApiProvider, RequestHeaders, SnsAuthManager,
 * LoginStore and UserPreferences providers and hands them to ProvidersModule.provideUserService.
 * That method builds a UserApi client and, instead of passing the SnsAuthManager on, captures it
 * in a lambda that switches the login provider and returns a Single, so the manager reaches the
 * repository only through that function.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.snsauth.SnsAuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserServiceFactory implements Factory {
  private final Provider<ApiProvider> serviceLocatorProvider;

  private final Provider<RequestHeaders> apiConfigProvider;

  /**
   * The manager resolved from here is captured by the lambda built in the module, so the instance
   * obtained during get() is the one that lambda uses later.
   */
  private final Provider<SnsAuthManager> snsAuthProvider;

  private final Provider<LoginStore> loginStoreProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public UserServiceFactory(
      Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<SnsAuthManager> snsAuthProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.serviceLocatorProvider = serviceLocatorProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.snsAuthProvider = snsAuthProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserRepository get() {
    return provide(serviceLocatorProvider.get(), apiConfigProvider.get(), snsAuthProvider.get(), loginStoreProvider.get(), userPreferencesProvider.get());
  }

  public static UserServiceFactory create(Provider<ApiProvider> serviceLocatorProvider,
      Provider<RequestHeaders> apiConfigProvider,
      Provider<SnsAuthManager> snsAuthProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new UserServiceFactory(serviceLocatorProvider, apiConfigProvider, snsAuthProvider, loginStoreProvider, userPreferencesProvider);
  }

  /**
   * All five parameters have distinct types, so a mistake in argument order fails at compile time.
   */
  public static UserRepository provide(ApiProvider apiProvider, RequestHeaders requestHeaders,
      SnsAuthManager snsAuthManager, LoginStore userDataSource, UserPreferences userPreferences) {
    return Preconditions.checkNotNull(ProvidersModule.provideUserService(apiProvider, requestHeaders, snsAuthManager, userDataSource, userPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
