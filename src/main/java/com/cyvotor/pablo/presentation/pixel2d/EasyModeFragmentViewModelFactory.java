/*
 * Gives Dagger an EasyModeViewModel on each get(). It pulls the current fragment and the app's
 * ViewModelFactory from their providers and hands both to ViewModelLocator.getEasyModeViewModel.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class EasyModeFragmentViewModelFactory implements Factory<EasyModeViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public EasyModeFragmentViewModelFactory(javax.inject.Provider<Fragment> fragmentProvider,
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public EasyModeViewModel get() {
        return createEasyModeViewModel();
    }

    public EasyModeViewModel createEasyModeViewModel() {
        return provideEasyModeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * checkNotNull passes a non-null result through unchanged. A null from the locator becomes a
     * NullPointerException with the message below, so callers never receive null.
     */
    public static EasyModeViewModel provideEasyModeViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(ViewModelLocator.getEasyModeViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
