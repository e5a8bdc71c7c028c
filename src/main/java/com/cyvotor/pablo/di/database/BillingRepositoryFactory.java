/*
 * Builds a PixelItemSorter for Dagger from a PurchaseManager, which is handed to
 * ProvidersModule.provideBillingProductSource. The static provideBillingRepository can be called
 * directly when a PurchaseManager is already at hand.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BillingRepositoryFactory implements Factory<PixelItemSorter> {
    private final Provider<PurchaseManager> billingClient;

    public BillingRepositoryFactory(Provider<PurchaseManager> billingClientProvider) {
        this.billingClient = billingClientProvider;
    }

    @Override
    public PixelItemSorter get() {
        return provideBillingRepository(this.billingClient.get());
    }

    public static BillingRepositoryFactory create(Provider<PurchaseManager> billingClientProvider) {
        return new BillingRepositoryFactory(billingClientProvider);
    }

    public static PixelItemSorter provideBillingRepository(PurchaseManager client) {
        // checkNotNull turns a null module result into a NullPointerException with this message;
        // no result is cached, so each get() repeats the module call.
        return Preconditions.checkNotNull(ProvidersModule.provideBillingProductSource(client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
