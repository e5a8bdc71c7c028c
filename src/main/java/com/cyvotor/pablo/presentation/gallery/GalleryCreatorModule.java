/*
 * Returns the GalleryCreatorViewModel held by the fragment's host activity, so all fragments of
 * that activity share one instance.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryCreatorModule {

    static GalleryCreatorViewModel provideGalleryCreatorViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(GalleryCreatorViewModel.class);
    }

}
