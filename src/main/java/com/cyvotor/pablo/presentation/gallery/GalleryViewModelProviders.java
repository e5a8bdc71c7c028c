/*
 * Looks up gallery view models scoped to a fragment's host activity, so fragments in the same
 * activity get the same instance for each class.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryViewModelProviders {

    static GalleryOverallViewModel provideOverallViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so these
        // lookups only work while it is attached.
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryOverallViewModel.class);
    }

    static GalleryRecentViewModel provideRecentViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryRecentViewModel.class);
    }

}
