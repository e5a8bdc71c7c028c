/*
 * Builds a PixelItemRepository for Dagger from a PurchaseManager, passed to
 * ProvidersModule.providePurchaseDb each time get() runs. The static provideBillingStore does the
 * same for a caller that already holds the PurchaseManager.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BillingStoreFactory implements Factory<PixelItemRepository> {
    private final Provider<PurchaseManager> billingClient;

    public BillingStoreFactory(Provider<PurchaseManager> billingClientProvider) {
        this.billingClient = billingClientProvider;
    }

    @Override
    public PixelItemRepository get() {
        return provideBillingStore(this.billingClient.get());
    }

    public static BillingStoreFactory create(Provider<PurchaseManager> billingClientProvider) {
        return new BillingStoreFactory(billingClientProvider);
    }

    public static PixelItemRepository provideBillingStore(PurchaseManager client) {
        // A null from providePurchaseDb is rejected here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(ProvidersModule.providePurchaseDb(client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
