/*
 * Supplies a PixelBridgeController for injection: get() takes a Context, a BillingManager and a
 * PurchaseManager from three providers, in that order, and passes them to
 * PixelModule.providePixelRenderer. That method reruns init on each call before returning the
 * shared instance, so every get() reinitialises the controller with fresh provider values. The
 * static method lets callers bypass the providers, and a null controller raises a
 * NullPointerException.
 */
package com.cyvotor.pablo.pixel.di;

import android.content.Context;

import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.pixel3d.PixelBridgeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class PixelModuleFactory implements Factory<PixelBridgeController> {
  private final Provider<Context> contextProvider;

  // Yields the BillingManager that PixelModule wraps in a billing call counter before init.
  private final Provider<BillingManager> billingClientProvider;

  // Yields the PurchaseManager, which is passed to init unchanged.
  private final Provider<PurchaseManager> billingConfigProvider;

  public PixelModuleFactory(
      Provider<Context> contextProvider,
      Provider<BillingManager> billingClientProvider,
      Provider<PurchaseManager> billingConfigProvider) {
    this.contextProvider = contextProvider;
    this.billingClientProvider = billingClientProvider;
    this.billingConfigProvider = billingConfigProvider;
  }

  @Override
  public PixelBridgeController get() {
    return
        providePixelRenderer(
            contextProvider.get(),
            billingClientProvider.get(),
            billingConfigProvider.get());
  }

  public static PixelModuleFactory create(
      Provider<Context> contextProvider,
      Provider<BillingManager> billingClientProvider,
      Provider<PurchaseManager> billingConfigProvider) {
    return new PixelModuleFactory(
        contextProvider, billingClientProvider, billingConfigProvider);
  }

  /** Proxies {@link PixelModule#providePixelRenderer(Context, BillingManager, PurchaseManager)}. */
  public static PixelBridgeController providePixelRenderer(
      Context context, BillingManager googleBilling, PurchaseManager purchaseManager) {
    return Preconditions.checkNotNull(
        PixelModule.providePixelRenderer(context, googleBilling, purchaseManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
