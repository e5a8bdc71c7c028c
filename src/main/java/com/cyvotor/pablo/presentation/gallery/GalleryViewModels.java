/*
 * Both lookups go through ViewModelProviders with the fragment's host activity as owner, so every
 * fragment of one activity shares a single instance of each view model. requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryViewModels {
  static GalleryOverallViewModel getOverallViewModel(
          Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
            .get(GalleryOverallViewModel.class);
  }

  static GalleryPopularViewModel getPopularViewModel(
          Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
            .get(GalleryPopularViewModel.class);
  }
}
