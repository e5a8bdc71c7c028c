/*
 * Gives Dagger a PurchaseInduceViewModel. It passes the current fragment and ViewModelFactory to
 * FragmentViewModelModule, which returns the instance shared by the fragment's activity and
 * creates it on the first request.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class PurchaseInduceViewModelFactory implements Factory<PurchaseInduceViewModel> {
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
     * Throws NullPointerException with the message below if the module returns null. A detached
     * fragment fails earlier, in requireActivity.
     */
    public static PurchaseInduceViewModel providePurchaseInduceViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.providePurchaseInduceViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
