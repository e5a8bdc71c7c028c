/*
 * Builds a PurchaseInduceHandler on request through Dagger's Factory interface. get() calls
 * createInstance, which reads a fragment and both view models from their providers and passes them
 * to Pixel3dModule, and checkNotNull rejects a null result. Unlike the view-model factories, every
 * get() yields a new handler, because the module constructs one on each call.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PurchaseInduceHandlerFactory implements Factory {
    private Provider<Fragment> fragmentProvider;

    private Provider<SubscribeViewModel> subscribeViewModelProvider;

    private Provider<PurchaseInduceViewModel> purchaseInduceViewModelProvider;

    @Override
    public Object get() {
        return this.createInstance();
    }

    public PurchaseInduceHandler createInstance() {
        return provideHandler(fragmentProvider.get(), subscribeViewModelProvider.get(), purchaseInduceViewModelProvider.get());
    }

    /**
     * Static, so callers holding the three values can build a handler without the providers.
     */
    public static PurchaseInduceHandler provideHandler(Fragment fragment,
            SubscribeViewModel subscribeViewModel, PurchaseInduceViewModel purchaseInduceViewModel) {
        return Preconditions.checkNotNull(Pixel3dModule.providePurchaseInduceHandler(fragment, subscribeViewModel, purchaseInduceViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
