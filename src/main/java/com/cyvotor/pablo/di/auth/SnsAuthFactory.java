/*
 * Adapts AuthModule.provideSnsAuth to a Dagger Factory. Each get() takes a Context from
 * contextProvider and passes it to the static provideSnsAuth, which calls the module and throws a
 * NullPointerException if the result is null.
 */
package com.cyvotor.pablo.di.auth;

import android.content.Context;

import com.cyvotor.pablo.snsauth.SnsAuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SnsAuthFactory implements Factory<SnsAuthManager> {
  private final Provider<Context> contextProvider;

  public SnsAuthFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SnsAuthManager get() {
    // The module method calls SnsAuthManager.init with this Context before getInstance, so init
    // runs again on every get().
    return provideSnsAuth(contextProvider.get());
  }

  public static SnsAuthFactory create(Provider<Context> contextProvider) {
    return new SnsAuthFactory(contextProvider);
  }

  public static SnsAuthManager provideSnsAuth(Context context) {
    return Preconditions.checkNotNull(
        AuthModule.provideSnsAuth(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
