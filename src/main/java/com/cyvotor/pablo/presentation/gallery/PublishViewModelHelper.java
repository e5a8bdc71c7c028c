/*
 * Fetches the PublishViewModel scoped to the fragment's host activity, so fragments of one
 * activity share an instance.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PublishViewModelHelper {
  static PublishViewModel obtainPublishViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PublishViewModel.class);
  }
}
