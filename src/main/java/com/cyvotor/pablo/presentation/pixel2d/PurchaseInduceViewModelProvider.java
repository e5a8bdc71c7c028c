/*
 * Gives Dagger a PurchaseInduceViewModel looked up through
 * ViewModelLocator.getPurchaseInduceViewModel. Each get() supplies the fragment and
 * ViewModelFactory currently returned by the providers.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class PurchaseInduceViewModelProvider implements Factory<PurchaseInduceViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public PurchaseInduceViewModel get() {
        return createPurchaseInduceViewModel();
    }

    public PurchaseInduceViewModel createPurchaseInduceViewModel() {
        return providePurchaseInduceViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * checkNotNull converts a null lookup result into a NullPointerException with this message, so
     * the method never returns null.
     */
    public static PurchaseInduceViewModel providePurchaseInduceViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                ViewModelLocator.getPurchaseInduceViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
