/*
 * Supplies the GalleryOverallViewModel and GalleryLikeViewModel held by the fragment's host
 * activity through ViewModelProviders, so fragments in one activity share each instance.
 * requireActivity throws IllegalStateException for a detached fragment.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryLikeModule {
    static GalleryOverallViewModel provideGalleryOverallViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryOverallViewModel.class);
    }


    static GalleryLikeViewModel provideGalleryLikeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryLikeViewModel.class);
    }
}
