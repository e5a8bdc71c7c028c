/*
 * Supplies Pixel2dViewModel starting from a fragment rather than an activity. get reads the
 * fragment and ViewModelFactory providers and passes them through the static proxy to
 * FragmentViewModelModule2.providePixel2dViewModel, which is null-checked.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class Pixel2dViewModelFragmentFactory implements Factory<Pixel2dViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<Fragment> fragmentProvider;

    public Pixel2dViewModelFragmentFactory(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<Fragment> fragmentProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Pixel2dViewModel get() {
        return createPixel2dViewModel();
    }

    public Pixel2dViewModel createPixel2dViewModel() {
        return proxyProvidePixel2dViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * The lookup goes through the fragment's host activity, so it yields the same instance
     * Pixel2dViewModelActivityFactory would for that activity; it fails if the fragment is
     * detached.
     */
    public static Pixel2dViewModel proxyProvidePixel2dViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(FragmentViewModelModule2.providePixel2dViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
