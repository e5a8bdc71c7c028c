/*
 * Gives Dagger a Pixel2dViewModel from a fragment, as Pixel2dFragmentViewModelFactory does, but
 * looks it up through ViewModelLocator.getPixel2dViewModel instead of FragmentViewModelModule.
 * Each get() pulls a fresh fragment and factory from the providers.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class Pixel2dViewModelProvider implements Factory<Pixel2dViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public Pixel2dViewModelProvider(javax.inject.Provider<Fragment> fragmentProvider,
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Pixel2dViewModel get() {
        return createPixel2dViewModel();
    }

    public Pixel2dViewModel createPixel2dViewModel() {
        return providePixel2dViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * checkNotNull passes a non-null locator result through. On null it throws
     * NullPointerException with the message below, so callers never see null.
     */
    public static Pixel2dViewModel providePixel2dViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(ViewModelLocator.getPixel2dViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
