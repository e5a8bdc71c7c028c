/*
 * Returns the GalleryOverallViewModel held by the fragment's host activity, shared by every
 * fragment there that asks for it.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryOverallModule {
    static GalleryOverallViewModel provideGalleryOverallViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryOverallViewModel.class);

    }
}
