/*
 * Returns the replay view model held by the fragment's activity, so fragments of one activity
 * share an instance. requireActivity throws if the fragment is not attached.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class ReplayViewModelLocator {

  static ReplayViewModel getReplayViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
        .get(ReplayViewModel.class);
  }
}
