/*
 * Looks up the PublishViewModel in the hosting activity's ViewModel store, so fragments of one
 * activity share one instance, created by viewModelFactory on first request; requireActivity
 * throws IllegalStateException when the fragment is not attached.
 */
package com.cyvotor.pablo.presentation.publish;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PublishViewModelProviders {

  static PublishViewModel providePublishViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
        .get(PublishViewModel.class);
  }
}
