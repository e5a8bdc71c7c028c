package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.c;
import dagger.a.h;
import javax.a.a_2;

/**
 * Provides the activity-scoped GalleryRecentViewModel through GalleryViewModelProviders.
 */
public final class GalleryRecentViewModel_Factory implements c<GalleryRecentViewModel> {
    private a_2<Fragment> fragmentProvider;

    private a_2<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public GalleryRecentViewModel b() {
        return provideRecentViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
    }

    public static GalleryRecentViewModel provideRecentViewModel(
            Fragment fragment, ViewModelFactory viewModelFactory) {
        // The message text states that a null view model may not be returned here.
        return h.a(
                GalleryViewModelProviders.provideRecentViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
