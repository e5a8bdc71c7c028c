/*
 * Supplies a PurchaseInduceHandler. get calls createPurchaseInduceHandler, which reads the
 * fragment and both view models from their providers and passes them to the static proxy. The
 * proxy forwards to FragmentViewModelModule2.providePurchaseInduceHandler, which builds a new
 * handler each time, and throws NullPointerException if the result is null.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PurchaseInduceHandlerFactory2 implements Factory<PurchaseInduceHandler> {
  private Provider<SubscribeViewModel> subscribeViewModelProvider;
  private Provider<PurchaseInduceViewModel> purchaseInduceViewModelProvider;
  private Provider<Fragment> fragmentProvider;

  @Override
  public PurchaseInduceHandler get() {
    return createPurchaseInduceHandler();
  }

  public PurchaseInduceHandler createPurchaseInduceHandler() {
    return proxyProvidePurchaseInduceHandler(fragmentProvider.get(), subscribeViewModelProvider.get(), purchaseInduceViewModelProvider.get());
  }

    /**
     * Callable without an instance when the fragment and both view models are already at hand.
     */
    public static PurchaseInduceHandler proxyProvidePurchaseInduceHandler(Fragment fragment, SubscribeViewModel subscribeViewModel, PurchaseInduceViewModel purchaseInduceViewModel) {
        return Preconditions.checkNotNull(FragmentViewModelModule2.providePurchaseInduceHandler(fragment, subscribeViewModel, purchaseInduceViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
