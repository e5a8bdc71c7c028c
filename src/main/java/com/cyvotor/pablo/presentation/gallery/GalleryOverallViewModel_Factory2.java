/*
 * Supplies a GalleryOverallViewModel through dagger's Factory interface. On each call, get() reads
 * a Fragment and a ViewModelFactory from its providers and passes them to the static
 * provideOverallViewModel, which asks GalleryViewModelProviders for the model.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GalleryOverallViewModel_Factory2 implements Factory<GalleryOverallViewModel> {
    private Provider<Fragment> fragmentProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public GalleryOverallViewModel_Factory2(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public GalleryOverallViewModel get() {
        return provideOverallViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with the given message when
     * GalleryViewModelProviders returns null, so a caller never receives null.
     */
    public static GalleryOverallViewModel provideOverallViewModel(
            Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(
                GalleryViewModelProviders.provideOverallViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
