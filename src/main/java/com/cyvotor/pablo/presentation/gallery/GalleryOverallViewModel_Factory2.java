package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.c;
import dagger.a.h;
import javax.a.a_2;

/**
 * Provides the activity-scoped GalleryOverallViewModel through GalleryViewModelProviders.
 */
public final class GalleryOverallViewModel_Factory2 implements c<GalleryOverallViewModel> {
    private a_2<Fragment> fragmentProvider;

    private a_2<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public GalleryOverallViewModel b() {
        return provideOverallViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
    }

    public static GalleryOverallViewModel provideOverallViewModel(
            Fragment fragment, ViewModelFactory viewModelFactory) {
        // The message text states that a null view model may not be returned here.
        return h.a(
                GalleryViewModelProviders.provideOverallViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
