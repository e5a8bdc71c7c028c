/*
 * Fetches GalleryRecentViewModel from the host activity's ViewModel store, so fragments in one
 * activity share one instance. requireActivity throws if the fragment is not attached.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryRecentViewModelModule {

  static GalleryRecentViewModel provideRecentViewModel(
      Fragment fragment,
      ViewModelFactory viewModelFactory) {

    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
        .get(GalleryRecentViewModel.class);
  }

}
