/*
 * Resolves PixelationListViewModel and PublishViewModel from the ViewModel store of the fragment's
 * host activity, so fragments of one activity share one instance per class, and the factory is
 * used only when none exists yet.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PixelationListModule {
  static PixelationListViewModel providePixelationListViewModel(Fragment fragment,ViewModelFactory viewModelFactory) {
    // requireActivity() throws IllegalStateException if the fragment is not attached, so this must
    // run while it is.
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PixelationListViewModel.class);
  }

  static PublishViewModel providePublishViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PublishViewModel.class);
  }
}
