/*
 * Supplies an AccountBO to the dependency graph: get() pulls a Context from the stored provider at
 * call time, hands it to ProvidersModule.provideAccountBO, and the static provide rejects a null
 * result.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.account.AccountBO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountBOFactory implements Factory {
  private final Provider<Context> contextProvider;

  public AccountBOFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountBO get() {
    return provide(contextProvider.get());
  }

  public static AccountBOFactory create(Provider<Context> contextProvider) {
    return new AccountBOFactory(contextProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module method returns null.
   */
  public static AccountBO provide(Context context) {
    return Preconditions.checkNotNull(ProvidersModule.provideAccountBO(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
