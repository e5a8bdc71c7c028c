/*
 * Builds Pixel3dViewModel on request through Dagger's Factory interface. get() delegates to
 * createInstance, which fetches a fragment and a ViewModelFactory from its providers and passes
 * them to Pixel3dModule. A null result becomes a NullPointerException through checkNotNull.
 * Repeated calls return the same instance while the fragment stays in the same activity.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pixel3dViewModelFactory4 implements Factory {
    private Provider<Fragment> fragmentProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public Pixel3dViewModelFactory4(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public Pixel3dViewModel createInstance() {
        return Pixel3dViewModelFactory4
            .provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Static entry point for callers that already hold the fragment and factory.
     */
    public static Pixel3dViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        return Preconditions.checkNotNull(Pixel3dModule.providePixel3dViewModel(fragment, factory)
            , "Cannot return null from a non-@Nullable @Provides method");
    }
}
