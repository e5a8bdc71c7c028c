/*
 * Supplies the activity-scoped PurchaseInduceViewModel through Dagger's Factory interface. get()
 * calls createInstance, which takes a fragment and a ViewModelFactory from its providers and
 * passes them to Pixel3dModule. checkNotNull turns a null result into a NullPointerException.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PurchaseInduceViewModelFactory implements Factory {
    private Provider<Fragment> fragmentProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public Object get() {
        return this.createInstance();
    }

    public PurchaseInduceViewModel createInstance() {
        return providePurchaseInduceViewModelInstance(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Static variant for callers that already hold the fragment and factory.
     */
    public static PurchaseInduceViewModel providePurchaseInduceViewModelInstance(
            Fragment fragment, ViewModelFactory factory) {
        return Preconditions.checkNotNull(Pixel3dModule.providePurchaseInduceViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
