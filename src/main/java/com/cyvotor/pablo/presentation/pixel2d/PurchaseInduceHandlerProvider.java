/*
 * Gives Dagger a PurchaseInduceHandler built by ViewModelLocator.getPurchaseInduceHandler. On each
 * get(), the fragment and the subscribe and purchase-induce view models are pulled from their
 * providers. Whether a handler is reused or rebuilt is decided by the locator.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.internal.Factory;

public final class PurchaseInduceHandlerProvider implements Factory<PurchaseInduceHandler> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<SubscribeViewModel> subscribeViewModelProvider;

    private javax.inject.Provider<PurchaseInduceViewModel> purchaseInduceViewModelProvider;

    @Override
    public PurchaseInduceHandler get() {
        return createPurchaseInduceHandler();
    }

    public PurchaseInduceHandler createPurchaseInduceHandler() {
        return providePurchaseInduceHandler(fragmentProvider.get(), subscribeViewModelProvider.get(),
                purchaseInduceViewModelProvider.get());
    }

    /**
     * A null from the locator becomes a NullPointerException with this message instead of a null
     * return.
     */
    public static PurchaseInduceHandler providePurchaseInduceHandler(Fragment fragment,
            SubscribeViewModel subscribeViewModel, PurchaseInduceViewModel purchaseInduceViewModel) {

        return dagger.internal.Preconditions
                .checkNotNull(ViewModelLocator.getPurchaseInduceHandler(fragment, subscribeViewModel,
                        purchaseInduceViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
