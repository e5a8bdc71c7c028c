/*
 * Exposes AuthModule.provideUserApi as a Dagger Factory for LoginStore. get() resolves a Context
 * and an SnsAuthManager from the two providers and passes them to the static provideUserApi, which
 * rejects a null result. The module builds the LoginStore with a callback that switches the
 * manager to the requested LoginType and returns its isLoggedIn Maybe.
 */
package com.cyvotor.pablo.di.auth;

import android.content.Context;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.snsauth.SnsAuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserApiFactory implements Factory<LoginStore> {
  private final Provider<Context> contextProvider;

  private final Provider<SnsAuthManager> snsAuthProvider;

  public UserApiFactory(
      Provider<Context> contextProvider, Provider<SnsAuthManager> snsAuthProvider) {
    this.contextProvider = contextProvider;
    this.snsAuthProvider = snsAuthProvider;
  }

  @Override
  public LoginStore get() {
    // Both providers are asked again on each call, so the Context and manager handed to the module
    // are whatever the providers return at that moment.
    return provideUserApi(contextProvider.get(), snsAuthProvider.get());
  }

  public static UserApiFactory create(
      Provider<Context> contextProvider, Provider<SnsAuthManager> snsAuthProvider) {
    return new UserApiFactory(contextProvider, snsAuthProvider);
  }

  public static LoginStore provideUserApi(Context context, SnsAuthManager snsAuth) {
    return Preconditions.checkNotNull(
        AuthModule.provideUserApi(context, snsAuth),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
