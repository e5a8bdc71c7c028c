/*
 * Looks up view models through ViewModelProviders, using the fragment's host activity as scope.
 * Fragments in the same activity therefore get the same PixelationListViewModel or
 * PublishViewModel, which the supplied ViewModelFactory creates on first request. Both methods
 * throw IllegalStateException from requireActivity if the fragment is detached.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PixelationViewModelProviders {

  @NonNull
  static PixelationListViewModel providePixelationListViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
      return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PixelationListViewModel.class);
  }

  @NonNull
  static PublishViewModel providePublishViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
      return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PublishViewModel.class);
  }
}
