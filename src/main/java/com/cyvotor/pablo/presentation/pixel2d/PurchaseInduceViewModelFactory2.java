/*
 * Supplies the PurchaseInduceViewModel for a fragment. get reads the fragment and ViewModelFactory
 * providers and passes them through the static proxy to
 * FragmentViewModelModule2.providePurchaseInduceViewModel. That lookup goes through the host
 * activity, so fragments of one activity share the instance; a null result throws.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PurchaseInduceViewModelFactory2 implements Factory<PurchaseInduceViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<Fragment> fragmentProvider;

    @Override
    public PurchaseInduceViewModel get() {
        return createPurchaseInduceViewModel();
    }

    public PurchaseInduceViewModel createPurchaseInduceViewModel() {
        return proxyProvidePurchaseInduceViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static PurchaseInduceViewModel proxyProvidePurchaseInduceViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(FragmentViewModelModule2.providePurchaseInduceViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
