/*
 * Gives Dagger a Pixel2dViewModel from a fragment. Each get() pulls the fragment and the
 * ViewModelFactory and calls FragmentViewModelModule.providePixel2dViewModel, which resolves
 * against the fragment's activity. The result is therefore the same instance that
 * Pixel2dActivityViewModelFactory yields for that activity.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class Pixel2dFragmentViewModelFactory implements Factory<Pixel2dViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public Pixel2dFragmentViewModelFactory(javax.inject.Provider<Fragment> fragmentProvider,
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
     * A detached fragment fails inside requireActivity. A null lookup result fails here with the
     * NullPointerException message.
     */
    public static Pixel2dViewModel providePixel2dViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.providePixel2dViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
