/*
 * Dagger factory that yields a Pixel3dViewModel. It takes the current Fragment and the app
 * ViewModelFactory from its providers and passes them to
 * Pixel3dViewModels.providePixel3dViewModel.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pixel3dViewModelFactory implements Factory {
    private Provider<Fragment> fragmentProvider;
    private Provider<com.cyvotor.pablo.viewmodel.ViewModelFactory> viewModelFactoryProvider;

    public Pixel3dViewModelFactory(Provider<Fragment> fragmentProvider,
            Provider<com.cyvotor.pablo.viewmodel.ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return createViewModel();
    }

    public Pixel3dViewModel createViewModel() {
        return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static Pixel3dViewModel provideViewModel(Fragment fragment, com.cyvotor.pablo.viewmodel.ViewModelFactory viewModelFactory) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the
        // provider method returns null, so callers never receive null.
        return Preconditions.checkNotNull(Pixel3dViewModels.providePixel3dViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
