/*
 * Supplies a SettingRepository through Dagger from UserPreferences, an ApiProvider and
 * RequestHeaders. get() resolves one value from each provider and passes them to the static
 * provideSettingPresenter, which forwards to ProvidersModule.provideSettingController and throws a
 * NullPointerException if the module returns null.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.presentation.setting.SettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory<SettingRepository> {
  private final Provider<UserPreferences> userProvider;

  private final Provider<ApiProvider> serviceProvider;

  private final Provider<RequestHeaders> settingsProvider;

  public SettingPresenterFactory(
      Provider<UserPreferences> userProvider,
      Provider<ApiProvider> serviceProvider,
      Provider<RequestHeaders> settingsProvider) {
    this.userProvider = userProvider;
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SettingRepository get() {
    // Each get() queries all three providers and calls the module again; this factory holds no
    // instance between calls.
    return provideSettingPresenter(userProvider.get(), serviceProvider.get(), settingsProvider.get());
  }

  public static SettingPresenterFactory create(
      Provider<UserPreferences> userProvider,
      Provider<ApiProvider> serviceProvider,
      Provider<RequestHeaders> settingsProvider) {
    return new SettingPresenterFactory(userProvider, serviceProvider, settingsProvider);
  }

  /**
   * The static form lets code that already has the three values skip the provider lookups while
   * still getting the null check on the module's result.
   */
  public static SettingRepository provideSettingPresenter(
      UserPreferences user,
      ApiProvider service,
      RequestHeaders settings) {
    return Preconditions.checkNotNull(
        ProvidersModule.provideSettingController(user,service,settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
