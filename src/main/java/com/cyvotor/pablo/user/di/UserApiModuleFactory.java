/*
 * Supplies UserPreferences for injection by taking a Context from its provider and delegating to
 * UserApiModule, which constructs a new instance each time. So every get() call yields a separate
 * UserPreferences unless a surrounding scope caches it. A null result raises a
 * NullPointerException with the message below.
 */
package com.cyvotor.pablo.user.di;

import android.content.Context;

import com.cyvotor.pablo.api.user.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class UserApiModuleFactory implements Factory<UserPreferences> {
  private final Provider<Context> contextProvider;

  public UserApiModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreferences get() {
    return
        provideUserApi(
            contextProvider.get());
  }

  public static UserApiModuleFactory create(Provider<Context> contextProvider) {
    return new UserApiModuleFactory(contextProvider);
  }

  /** Proxies {@link UserApiModule#provideUserApi(Context)}. */
  public static UserPreferences provideUserApi(Context context) {
    return Preconditions.checkNotNull(
        UserApiModule.provideUserApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
