/*
 * Gives Dagger a PurchaseInduceHandler. get() pulls the fragment and both view models from their
 * providers and passes them to FragmentViewModelModule.providePurchaseInduceHandler. That method
 * constructs a new handler every time, so two get() calls produce two separate handlers.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.internal.Factory;

public final class PurchaseInduceHandlerFactory implements Factory<PurchaseInduceHandler> {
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
     * The module returns a newly constructed object, so the checkNotNull wrapper does not trip on
     * this path.
     */
    public static PurchaseInduceHandler providePurchaseInduceHandler(Fragment fragment,
            SubscribeViewModel subscribeViewModel, PurchaseInduceViewModel purchaseInduceViewModel) {

        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.providePurchaseInduceHandler(fragment, subscribeViewModel,
                        purchaseInduceViewModel),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
