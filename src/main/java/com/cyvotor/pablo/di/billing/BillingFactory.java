/*
 * Exposes BillingModule.provideBilling as a Dagger Factory. Each get() resolves a Context and
 * calls the static provideBilling, which delegates to the module and throws a NullPointerException
 * on a null result; since the module constructs a BillingManager per call, every get() yields a
 * new instance.
 */
package com.cyvotor.pablo.di.billing;

import android.content.Context;

import com.cyvotor.pablo.billingV3.BillingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingFactory implements Factory<BillingManager> {
  private final Provider<Context> contextProvider;

  public BillingFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingManager get() {
    return provideBilling(contextProvider.get());
  }

  public static BillingFactory create(Provider<Context> contextProvider) {
    return new BillingFactory(contextProvider);
  }

  public static BillingManager provideBilling(Context context) {
    return Preconditions.checkNotNull(
        BillingModule.provideBilling(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
