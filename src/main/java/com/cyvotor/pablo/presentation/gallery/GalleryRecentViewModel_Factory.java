/*
 * Supplies a GalleryRecentViewModel through dagger's Factory. On each call, get() reads a Fragment
 * and a ViewModelFactory from the providers and passes them to provideRecentViewModel, which
 * delegates to GalleryViewModelProviders.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GalleryRecentViewModel_Factory implements Factory<GalleryRecentViewModel> {
    private Provider<Fragment> fragmentProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public GalleryRecentViewModel_Factory(
            Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public GalleryRecentViewModel get() {
        return provideRecentViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * A null result from GalleryViewModelProviders makes Preconditions.checkNotNull throw a
     * NullPointerException with the given message.
     */
    public static GalleryRecentViewModel provideRecentViewModel(
            Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(
                GalleryViewModelProviders.provideRecentViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
