/*
 * Looks up the pixelation, import and subscribe view models in a ViewModelProvider built from the
 * fragment's host activity and the given ViewModelFactory, so fragments in one activity share each
 * instance.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class FragmentViewModelModule {
  static PixelationViewModel providePixelationViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // requireActivity throws IllegalStateException when the fragment is detached.
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PixelationViewModel.class);
  }

  static ImportViewModel provideImportViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // Uses getActivity, which returns null instead of throwing when the fragment has no activity;
    // the subscribe lookup below does the same.
    return ViewModelProviders.of(fragment.getActivity(), viewModelFactory).get(ImportViewModel.class);
  }

  static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.getActivity(), viewModelFactory).get(SubscribeViewModel.class);
  }
}
